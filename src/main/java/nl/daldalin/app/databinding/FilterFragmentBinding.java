/*
 * Wraps the views of the filter_fragment layout in one object, so callers reach its recycler list,
 * loading indicator, empty-results view, skeleton placeholder and swipe-refresh container through
 * typed fields instead of repeated id lookups. Either inflate overload inflates the layout and
 * hands the new root to bind. bind looks up each child by id and only then calls the private
 * constructor. A caller therefore gets either a fully populated binding or an exception naming the
 * first absent child.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.mapview.MapLoadingIndicator;
import nl.daldalin.app.ui.controls.search.NoRoutesFoundView;

public final class FilterFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView FilterRecyclerView;

  @NonNull
  public final MapLoadingIndicator mapLoadingIndicator;

  @NonNull
  public final NoRoutesFoundView noRoutesLayout;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * Private so that bind is the only entry point; bind reaches it only after every child lookup
   * succeeded, which keeps each public field non-null.
   */
  private FilterFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView FilterRecyclerView, @NonNull MapLoadingIndicator mapLoadingIndicator,
      @NonNull NoRoutesFoundView noRoutesLayout, @NonNull SkeletonLayout skeletonLayout,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
    this.rootView = rootView;
    this.FilterRecyclerView = FilterRecyclerView;
    this.mapLoadingIndicator = mapLoadingIndicator;
    this.noRoutesLayout = noRoutesLayout;
    this.skeletonLayout = skeletonLayout;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attachToRoot is
    // false so that inflate returns the layout's own root rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.filter_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Checks run in a fixed order, so if both mapLoadingIndicator and skeletonLayout are absent,
      // only mapLoadingIndicator is reported.
      id = R.id.FilterRecyclerView;
      RecyclerView FilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (FilterRecyclerView == null) {
        break missingId;
      }

      id = R.id.mapLoadingIndicator;
      MapLoadingIndicator mapLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mapLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.no_routes_layout;
      NoRoutesFoundView noRoutesLayout = ViewBindings.findChildViewById(rootView, id);
      if (noRoutesLayout == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      return new FilterFragmentBinding((RelativeLayout) rootView, FilterRecyclerView,
          mapLoadingIndicator, noRoutesLayout, skeletonLayout, swipeToRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
