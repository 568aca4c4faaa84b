/*
 * Gives typed access to the views of the callout_list_fragment layout, a RelativeLayout root
 * holding a NavBarView and a CalloutContainerView. Both inflate overloads inflate that layout and
 * pass the root to bind, which finds each child by id and builds the binding only when every one
 * is present; otherwise it throws. getRoot hands the RelativeLayout back for the caller to show.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.CalloutContainerView;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class CalloutListFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final CalloutContainerView calloutContainer;

  private CalloutListFragmentBinding(@NonNull RelativeLayout rootView, @NonNull NavBarView actionBar,
      @NonNull CalloutContainerView calloutContainer) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.calloutContainer = calloutContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalloutListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalloutListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.callout_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalloutListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a lookup returns null and the labeled block is
    // left, id still holds the missing view's id for the message built below; the lookups run in a
    // fixed order, so only the first missing view is named.
    missingId: {
      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.calloutContainer;
      CalloutContainerView calloutContainer = ViewBindings.findChildViewById(rootView, id);
      if (calloutContainer == null) {
        break missingId;
      }

      return new CalloutListFragmentBinding((RelativeLayout) rootView, actionBar, calloutContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
