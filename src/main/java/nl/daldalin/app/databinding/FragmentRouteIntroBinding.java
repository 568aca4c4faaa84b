/*
 * Binds R.layout.fragment_route_intro and exposes its ConstraintLayout root and five required
 * children: two text views, two FollowRouteIntroButton instances and a LinearLayout. Inflate
 * builds the tree detached and hands it to bind. Bind resolves each child by ID in field order and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.followroute.FollowRouteIntroButton;

public final class FragmentRouteIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final FollowRouteIntroButton junctionButton;

  @NonNull
  public final FollowRouteIntroButton locationButton;

  @NonNull
  public final LinearLayout spacerView;

  @NonNull
  public final TextView subtitleTextView;

  /**
   * junctionButton and locationButton share a type, as do the two text views. Bind must pass them
   * in this parameter order, because swapping either pair would compile yet bind the wrong view.
   */
  private FragmentRouteIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerTextView, @NonNull FollowRouteIntroButton junctionButton,
      @NonNull FollowRouteIntroButton locationButton, @NonNull LinearLayout spacerView,
      @NonNull TextView subtitleTextView) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
    this.junctionButton = junctionButton;
    this.locationButton = locationButton;
    this.spacerView = spacerView;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent. The view is attached only after inflation, so
   * bind receives the layout root itself.
   */
  @NonNull
  public static FragmentRouteIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_route_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout for the final cast to succeed.
   */
  @NonNull
  public static FragmentRouteIntroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.junctionButton;
      FollowRouteIntroButton junctionButton = ViewBindings.findChildViewById(rootView, id);
      if (junctionButton == null) {
        break missingId;
      }

      id = R.id.locationButton;
      FollowRouteIntroButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.spacerView;
      // spacerView is typed LinearLayout, so the view with this ID must be a LinearLayout or a
      // subclass; otherwise the assignment throws ClassCastException.
      LinearLayout spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      return new FragmentRouteIntroBinding((ConstraintLayout) rootView, headerTextView,
          junctionButton, locationButton, spacerView, subtitleTextView);
    }
    // Example: with spacerView missing, three lookups pass, id holds R.id.spacerView, and the
    // message ends in id/spacerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
