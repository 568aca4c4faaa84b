/*
 * Binds the search_host_fragment layout: a RelativeLayout root holding a navigation bar, a
 * FrameLayout and a search filter view. inflate builds the tree from the layout, and bind resolves
 * the three children by id. bind returns a binding or throws for the first id not found.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.search.filter.SearchFilterView;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class SearchHostFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  /**
   * This field is found under the resource id child_container_layout, not under a camel-case id
   * like the other two fields.
   */
  @NonNull
  public final FrameLayout childContainerLayout;

  @NonNull
  public final SearchFilterView filterLayout;

  private SearchHostFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull NavBarView actionBar, @NonNull FrameLayout childContainerLayout,
      @NonNull SearchFilterView filterLayout) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.childContainerLayout = childContainerLayout;
    this.filterLayout = filterLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHostFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the layout root itself. The parent only
    // supplies layout params, and addView below attaches when asked.
    View root = inflater.inflate(R.layout.search_host_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHostFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.child_container_layout;
      FrameLayout childContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (childContainerLayout == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      SearchFilterView filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException before any
      // binding is returned.
      return new SearchHostFragmentBinding((RelativeLayout) rootView, actionBar,
          childContainerLayout, filterLayout);
    }
    // Example: with filterLayout absent but the other two present, id still holds
    // R.id.filterLayout here, and the message ends in :id/filterLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
