/*
 * Maps the fragment_follow_route_list_view layout onto a back button, a RecyclerView and a
 * navigation header. Inflation ends in bind, which must find all three views by id before it
 * builds the binding; the first one it cannot find makes it throw instead.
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

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.StdButton;
import nl.daldalin.app.ui.controls.views.navigation.NavigationHeaderView;

public final class FragmentFollowRouteListViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StdButton backButton;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final NavigationHeaderView navigationHeader;

  /**
   * Reached only from bind, after all three lookups have returned non-null views.
   */
  private FragmentFollowRouteListViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull StdButton backButton, @NonNull RecyclerView listView,
      @NonNull NavigationHeaderView navigationHeader) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.listView = listView;
    this.navigationHeader = navigationHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowRouteListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowRouteListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent is used only to give the root layout params; the inflater does not
    // attach it.
    View root = inflater.inflate(R.layout.fragment_follow_route_list_view, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowRouteListViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.backButton;
      StdButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The resource id is navigation_header while the field is navigationHeader; renaming the id
      // in the layout changes this constant, not the field.
      id = R.id.navigation_header;
      NavigationHeaderView navigationHeader = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeader == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root element is a
      // ConstraintLayout.
      return new FragmentFollowRouteListViewBinding((ConstraintLayout) rootView, backButton,
          listView, navigationHeader);
    }
    // Names the first id whose lookup failed, so a layout missing both listView and
    // navigation_header is reported as missing listView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
