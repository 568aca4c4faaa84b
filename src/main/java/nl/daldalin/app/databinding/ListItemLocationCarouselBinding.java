/*
 * Binds the list_item_location_carousel layout to typed fields. Either inflate method builds the
 * view tree and passes its root to bind, which finds each required child by ID and hands them all
 * to the private constructor. A binding exists only once every lookup has succeeded, so its seven
 * view fields are never null. The first ID that is not found makes bind throw a
 * NullPointerException naming it instead, and getRoot returns the view tree's root.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.StdButton;
import nl.daldalin.app.ui.controls.views.pins.FollowRouteListPinView;

public final class ListItemLocationCarouselBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to ConstraintLayout, so the layout's top-level
   * element must be a ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView BackgroundImageView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final TextView openingHoursTextView;

  @NonNull
  public final FollowRouteListPinView pinView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final StdButton visitButton;

  private ListItemLocationCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView BackgroundImageView, @NonNull TextView distanceTextView,
      @NonNull ConstraintLayout imageContainer, @NonNull TextView openingHoursTextView,
      @NonNull FollowRouteListPinView pinView, @NonNull TextView titleTextView,
      @NonNull StdButton visitButton) {
    this.rootView = rootView;
    this.BackgroundImageView = BackgroundImageView;
    this.distanceTextView = distanceTextView;
    this.imageContainer = imageContainer;
    this.openingHoursTextView = openingHoursTextView;
    this.pinView = pinView;
    this.titleTextView = titleTextView;
    this.visitButton = visitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLocationCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and attachToParent false, so the root gets no
    // layout params from a parent and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLocationCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without adding it; adding happens below only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_location_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLocationCarouselBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id at the first ID not
    // found; with distanceTextView absent, bind stops there and reports that ID even if
    // titleTextView is absent too.
    missingId: {
      id = R.id.BackgroundImageView;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches.
      ImageView BackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (BackgroundImageView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.openingHoursTextView;
      TextView openingHoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (openingHoursTextView == null) {
        break missingId;
      }

      id = R.id.pinView;
      FollowRouteListPinView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.visitButton;
      StdButton visitButton = ViewBindings.findChildViewById(rootView, id);
      if (visitButton == null) {
        break missingId;
      }

      return new ListItemLocationCarouselBinding((ConstraintLayout) rootView, BackgroundImageView,
          distanceTextView, imageContainer, openingHoursTextView, pinView, titleTextView,
          visitButton);
    }
    // Reached only by a break; getResourceName turns the int ID into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
