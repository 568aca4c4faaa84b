/*
 * Binds the view_follow_route_intro_button layout, a LinearLayout root holding a custom
 * FollowRouteListPinView and a text view. inflate creates the tree and delegates to bind. bind
 * resolves both IDs in order and throws naming the first one missing, so both fields are always
 * set on a returned binding.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.pins.FollowRouteListPinView;

public final class ViewFollowRouteIntroButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FollowRouteListPinView pinView;

  @NonNull
  public final TextView textView;

  private ViewFollowRouteIntroButtonBinding(@NonNull LinearLayout rootView,
      @NonNull FollowRouteListPinView pinView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.pinView = pinView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFollowRouteIntroButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFollowRouteIntroButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the root is added to it below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_follow_route_intro_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFollowRouteIntroButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pinView;
      // The generic lookup casts the found view to FollowRouteListPinView at this assignment. A
      // view of another class under pinView throws ClassCastException instead of the missing-ID
      // exception.
      FollowRouteListPinView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      // textView is reached only after pinView is found; if both are missing, the message names
      // pinView.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewFollowRouteIntroButtonBinding((LinearLayout) rootView, pinView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
