/*
 * Binds the view_discover_route_carousel layout: a ConstraintLayout root holding a RecyclerView, a
 * SkeletonLayout and a DiscoverTitleView. Callers either inflate a fresh tree or pass an existing
 * one to bind. Both routes resolve the three children in bind and build no binding unless every
 * one of them is present. The fields are final, so a binding always refers to the same view
 * instances it was built with.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.search.DiscoverTitleView;

public final class ViewDiscoverRouteCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  @NonNull
  public final DiscoverTitleView titleView;

  private ViewDiscoverRouteCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listView, @NonNull SkeletonLayout skeletonLayout,
      @NonNull DiscoverTitleView titleView) {
    this.rootView = rootView;
    this.listView = listView;
    this.skeletonLayout = skeletonLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDiscoverRouteCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so any layout_ attributes on the XML root are not applied until the
    // view is added to a container that sets its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDiscoverRouteCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_discover_route_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDiscoverRouteCarouselBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listView, skeletonLayout, titleView, and id is overwritten before
    // each one. For a layout that lacks only titleView, the first two lookups succeed and the
    // message names titleView.
    missingId: {
      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.titleView;
      DiscoverTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Needs a ConstraintLayout root; a different root element fails here with ClassCastException
      // rather than with the missing-view message.
      return new ViewDiscoverRouteCarouselBinding((ConstraintLayout) rootView, listView,
          skeletonLayout, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
