/*
 * Binds the view_discover_themes layout, giving typed access to a RecyclerView, a ProgressBar and
 * a DiscoverTitleView under a ConstraintLayout root. The inflate overloads only create the view
 * tree and optionally attach it, while bind does all child resolution. A binding therefore exists
 * only when all three children were found.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.search.DiscoverTitleView;

public final class ViewDiscoverThemesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final DiscoverTitleView titleView;

  private ViewDiscoverThemesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listView, @NonNull ProgressBar loadingView,
      @NonNull DiscoverTitleView titleView) {
    this.rootView = rootView;
    this.listView = listView;
    this.loadingView = loadingView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDiscoverThemesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDiscoverThemesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching happens through addView below. This order
    // makes sure bind receives the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.view_discover_themes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDiscoverThemesBinding bind(@NonNull View rootView) {
    int id;
    // The checks stop at the first child that is not found. For example, if listView exists but
    // loadingView does not, id holds R.id.loadingView when the block is left, and titleView is
    // never looked up.
    missingId: {
      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.titleView;
      DiscoverTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose root has another type throws
      // ClassCastException here.
      return new ViewDiscoverThemesBinding((ConstraintLayout) rootView, listView, loadingView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
