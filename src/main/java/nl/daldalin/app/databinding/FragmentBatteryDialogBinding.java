/*
 * Holds typed references to the nine child views of the fragment_battery_dialog layout under a
 * ConstraintLayout root: an on and an off RouteLocationFilterButton, a CloseButton, two button
 * containers, an image, a question container and two text views. Creation runs from inflate to
 * bind to the private constructor. bind resolves the ids one at a time and aborts at the first
 * absent one, so no partly filled binding ever exists. The object keeps no state beyond these
 * final references.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import nl.daldalin.app.ui.controls.views.followroute.RouteLocationFilterButton;

public final class FragmentBatteryDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * buttonOn and buttonOff share one view type, so the only thing telling them apart is the id
   * each was found under in bind; swapping those ids swaps the fields.
   */
  @NonNull
  public final RouteLocationFilterButton buttonOff;

  @NonNull
  public final RouteLocationFilterButton buttonOn;

  @NonNull
  public final CloseButton closeButton;

  /**
   * filterButtonContainer1 and filterButtonContainer2 are likewise matched purely by id, not by
   * their position in the layout.
   */
  @NonNull
  public final LinearLayout filterButtonContainer1;

  @NonNull
  public final LinearLayout filterButtonContainer2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llQuestion;

  @NonNull
  public final TextView textViewA;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Parameter order matches the field order and the lookup order in bind; because every argument
   * is a checked lookup result, no field is ever null.
   */
  private FragmentBatteryDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RouteLocationFilterButton buttonOff, @NonNull RouteLocationFilterButton buttonOn,
      @NonNull CloseButton closeButton, @NonNull LinearLayout filterButtonContainer1,
      @NonNull LinearLayout filterButtonContainer2, @NonNull ImageView imageView,
      @NonNull LinearLayout llQuestion, @NonNull TextView textViewA,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonOff = buttonOff;
    this.buttonOn = buttonOn;
    this.closeButton = closeButton;
    this.filterButtonContainer1 = filterButtonContainer1;
    this.filterButtonContainer2 = filterButtonContainer2;
    this.imageView = imageView;
    this.llQuestion = llQuestion;
    this.textViewA = textViewA;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBatteryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBatteryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root, not parent, because attachToRoot is false; bind relies
    // on that to search the right tree.
    View root = inflater.inflate(R.layout.fragment_battery_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBatteryDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Nine checks run in a fixed order. If imageView and textViewTitle are both missing, id is
    // left on imageView at the break and textViewTitle is never searched.
    missingId: {
      id = R.id.buttonOff;
      RouteLocationFilterButton buttonOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonOff == null) {
        break missingId;
      }

      id = R.id.buttonOn;
      RouteLocationFilterButton buttonOn = ViewBindings.findChildViewById(rootView, id);
      if (buttonOn == null) {
        break missingId;
      }

      id = R.id.closeButton;
      CloseButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.filterButtonContainer1;
      LinearLayout filterButtonContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonContainer1 == null) {
        break missingId;
      }

      id = R.id.filterButtonContainer2;
      LinearLayout filterButtonContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (filterButtonContainer2 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.llQuestion;
      LinearLayout llQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llQuestion == null) {
        break missingId;
      }

      id = R.id.textViewA;
      TextView textViewA = ViewBindings.findChildViewById(rootView, id);
      if (textViewA == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new FragmentBatteryDialogBinding((ConstraintLayout) rootView, buttonOff, buttonOn,
          closeButton, filterButtonContainer1, filterButtonContainer2, imageView, llQuestion,
          textViewA, textViewTitle);
    }
    // Every exit from the block by a break ends here in this throw, and the message carries the
    // resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
