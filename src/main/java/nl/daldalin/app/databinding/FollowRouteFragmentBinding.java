/*
 * Binds the follow_route_fragment layout to three typed views under a ConstraintLayout root: a
 * debug view, a ViewPager2 and a warning view. inflate builds the tree and passes its root to
 * bind. bind checks the three ids in order and constructs the binding only when every one is
 * present, so a caller holding a binding can use each field without null checks.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.DebugView;
import nl.daldalin.app.ui.controls.views.warning.WarningView;

public final class FollowRouteFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DebugView debugView;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final WarningView warningView;

  private FollowRouteFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DebugView debugView, @NonNull ViewPager2 viewPager,
      @NonNull WarningView warningView) {
    this.rootView = rootView;
    this.debugView = debugView;
    this.viewPager = viewPager;
    this.warningView = warningView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowRouteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowRouteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.follow_route_fragment, parent, false);
    // A null parent together with attachToParent true makes addView throw, so callers that attach
    // must pass the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowRouteFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookup order is debugView, viewPager, warningView; if the first two are both absent, the
    // exception names debugView and viewPager is never searched.
    missingId: {
      id = R.id.debugView;
      DebugView debugView = ViewBindings.findChildViewById(rootView, id);
      if (debugView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.warningView;
      WarningView warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FollowRouteFragmentBinding((ConstraintLayout) rootView, debugView, viewPager,
          warningView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
