/*
 * Binds the fragment_pick_route_direction layout: two TextViews and two FollowRouteIntroButton
 * instances under a ConstraintLayout root. The inflate overloads inflate the layout detached,
 * optionally add it to a parent, then call bind. bind finds the four views in a fixed order and
 * throws a NullPointerException on the first id it cannot resolve. A binding is created only when
 * all four are found.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.followroute.FollowRouteIntroButton;

public final class FragmentPickRouteDirectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerTextView;

  /**
   * Same view type as locationButton; the two are told apart only by their ids, junctionButton and
   * locationButton.
   */
  @NonNull
  public final FollowRouteIntroButton junctionButton;

  @NonNull
  public final FollowRouteIntroButton locationButton;

  @NonNull
  public final TextView subtitleTextView;

  private FragmentPickRouteDirectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerTextView, @NonNull FollowRouteIntroButton junctionButton,
      @NonNull FollowRouteIntroButton locationButton, @NonNull TextView subtitleTextView) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
    this.junctionButton = junctionButton;
    this.locationButton = locationButton;
    this.subtitleTextView = subtitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPickRouteDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPickRouteDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pick_route_direction, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; asking to attach with no parent throws a NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPickRouteDirectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Missing views are reported in lookup order. With neither junctionButton nor subtitleTextView
    // present, the break after the junctionButton lookup leaves id at R.id.junctionButton, and
    // subtitleTextView is never checked.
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

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; a root that is not a ConstraintLayout
      // throws a ClassCastException.
      return new FragmentPickRouteDirectionBinding((ConstraintLayout) rootView, headerTextView,
          junctionButton, locationButton, subtitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The id's resource name is appended so the failure names the exact view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
