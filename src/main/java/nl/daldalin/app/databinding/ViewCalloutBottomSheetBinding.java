/*
 * Binds the view_callout_bottom_sheet layout: a ConstraintLayout root with five children found by
 * id, including a RecyclerView under the id listView and the app's own CloseButton and
 * FollowRouteListPinView types. The inflate overloads build the tree and pass its root to bind.
 * bind checks the ids in declaration order and throws a NullPointerException naming the first one
 * that has no view.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.CloseButton;
import nl.daldalin.app.ui.controls.views.pins.FollowRouteListPinView;

public final class ViewCalloutBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloseButton closeButton;

  /**
   * A second ConstraintLayout found beneath the root by id, distinct from the private rootView
   * returned by getRoot().
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView labelTextView;

  /**
   * Typed as RecyclerView, not ListView, so code using it must work with the RecyclerView API.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final FollowRouteListPinView pinView;

  private ViewCalloutBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloseButton closeButton, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView labelTextView, @NonNull RecyclerView listView,
      @NonNull FollowRouteListPinView pinView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.containerLayout = containerLayout;
    this.labelTextView = labelTextView;
    this.listView = listView;
    this.pinView = pinView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCalloutBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCalloutBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_callout_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCalloutBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.closeButton;
      // A view with this id that is not a CloseButton, such as a plain Button, is not reported as
      // missing; the implied cast on this assignment throws ClassCastException instead.
      CloseButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.pinView;
      FollowRouteListPinView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast then requires the layout's top
      // view to be a ConstraintLayout.
      return new ViewCalloutBottomSheetBinding((ConstraintLayout) rootView, closeButton,
          containerLayout, labelTextView, listView, pinView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
