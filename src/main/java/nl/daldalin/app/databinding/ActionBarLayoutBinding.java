/*
 * Holds typed references to the action bar layout's root LinearLayout and its back button, title
 * text and two button containers, so callers need no lookups by id. Both inflate overloads create
 * the view tree and hand it to bind. bind finds each required child, throws if one is missing and
 * builds the binding; it can also wrap a tree inflated elsewhere.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ActionBarLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton navigationBarBackBtn;

  @NonNull
  public final LinearLayout navigationBarCenterNavButtonContainer;

  @NonNull
  public final LinearLayout navigationBarRightNavButtonContainer;

  @NonNull
  public final TextView navigationBarTitleView;

  private ActionBarLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton navigationBarBackBtn,
      @NonNull LinearLayout navigationBarCenterNavButtonContainer,
      @NonNull LinearLayout navigationBarRightNavButtonContainer,
      @NonNull TextView navigationBarTitleView) {
    this.rootView = rootView;
    this.navigationBarBackBtn = navigationBarBackBtn;
    this.navigationBarCenterNavButtonContainer = navigationBarCenterNavButtonContainer;
    this.navigationBarRightNavButtonContainer = navigationBarRightNavButtonContainer;
    this.navigationBarTitleView = navigationBarTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are read against it; attaching
    // happens separately below, so inflate returns this layout's root, not the parent. A true
    // attachToParent needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.action_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out leaves id naming the first
    // missing view, in the order back button, center container, right container, title.
    missingId: {
      id = R.id.navigation_bar_backBtn;
      ImageButton navigationBarBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarBackBtn == null) {
        break missingId;
      }

      id = R.id.navigation_bar_center_nav_button_container;
      LinearLayout navigationBarCenterNavButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarCenterNavButtonContainer == null) {
        break missingId;
      }

      id = R.id.navigation_bar_right_nav_button_container;
      LinearLayout navigationBarRightNavButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarRightNavButtonContainer == null) {
        break missingId;
      }

      id = R.id.navigation_bar_title_view;
      TextView navigationBarTitleView = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarTitleView == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new ActionBarLayoutBinding((LinearLayout) rootView, navigationBarBackBtn,
          navigationBarCenterNavButtonContainer, navigationBarRightNavButtonContainer,
          navigationBarTitleView);
    }
    // For example, a missing title view gives a message ending in id/navigation_bar_title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
