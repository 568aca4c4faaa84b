/*
 * Wraps the route_completed_fragment layout and holds its root ConstraintLayout and nine child
 * views, among them two ImageButtons, a CloseButton and a RouteCompletedBannerView. Inflation goes
 * through bind, which checks the children one by one in field order and stops at the first ID it
 * cannot find. The resulting fields never change, so each inflated tree needs its own binding.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.CloseButton;
import nl.daldalin.app.ui.controls.followroute.RouteCompletedBannerView;

public final class RouteCompletedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonDislike;

  @NonNull
  public final ImageButton buttonLike;

  @NonNull
  public final CloseButton closeButton;

  @NonNull
  public final LinearLayout descriptionContainer;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final ImageView ribbonImageView;

  @NonNull
  public final RouteCompletedBannerView routeBannerView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which ensures every argument is non-null before
   * calling it.
   */
  private RouteCompletedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonDislike, @NonNull ImageButton buttonLike,
      @NonNull CloseButton closeButton, @NonNull LinearLayout descriptionContainer,
      @NonNull TextView descriptionTextView, @NonNull LinearLayout ratingContainer,
      @NonNull ImageView ribbonImageView, @NonNull RouteCompletedBannerView routeBannerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonDislike = buttonDislike;
    this.buttonLike = buttonLike;
    this.closeButton = closeButton;
    this.descriptionContainer = descriptionContainer;
    this.descriptionTextView = descriptionTextView;
    this.ratingContainer = ratingContainer;
    this.ribbonImageView = ribbonImageView;
    this.routeBannerView = routeBannerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteCompletedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteCompletedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is the layout root itself, which
    // is what bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.route_completed_fragment, parent, false);
    if (attachToParent) {
      // The attach happens only after inflation. A null parent with attachToParent true fails here
      // with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteCompletedFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends early on the first null lookup and leaves id set to that child's ID.
    // For example, a layout lacking ratingContainer passes the first five checks and breaks at
    // ratingContainer. It then never looks up ribbonImageView, routeBannerView or titleTextView.
    missingId: {
      id = R.id.buttonDislike;
      ImageButton buttonDislike = ViewBindings.findChildViewById(rootView, id);
      if (buttonDislike == null) {
        break missingId;
      }

      id = R.id.buttonLike;
      ImageButton buttonLike = ViewBindings.findChildViewById(rootView, id);
      if (buttonLike == null) {
        break missingId;
      }

      id = R.id.closeButton;
      // The generic lookup is cast to the declared type on assignment. A view with this ID but of
      // another class therefore throws ClassCastException here instead of taking the missing-view
      // path.
      CloseButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.descriptionContainer;
      LinearLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.ratingContainer;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.ribbonImageView;
      ImageView ribbonImageView = ViewBindings.findChildViewById(rootView, id);
      if (ribbonImageView == null) {
        break missingId;
      }

      id = R.id.routeBannerView;
      RouteCompletedBannerView routeBannerView = ViewBindings.findChildViewById(rootView, id);
      if (routeBannerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // All nine children were found, so every constructor argument is non-null, as the
      // annotations require.
      return new RouteCompletedFragmentBinding((ConstraintLayout) rootView, buttonDislike,
          buttonLike, closeButton, descriptionContainer, descriptionTextView, ratingContainer,
          ribbonImageView, routeBannerView, titleTextView);
    }
    // Converts the numeric ID of the missing view into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
