/*
 * Binds the list_item_follow_route row used for route entries. inflate builds the row and bind
 * looks up a container, a divider, a label and a pin view by id under the ConstraintLayout root.
 * It throws a NullPointerException naming the first missing view. The returned binding's final
 * fields then give those views without further lookups, and getRoot returns the row root.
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
import nl.daldalin.app.ui.controls.views.pins.FollowRouteListPinView;

public final class ListItemFollowRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * Declared as a plain View, so any view type under this id is accepted by bind.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final FollowRouteListPinView pinView;

  /**
   * Called only from bind, after all four lookups returned non-null views; parameters follow the
   * same order as the lookups.
   */
  private ListItemFollowRouteBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout containerLayout, @NonNull final View dividerView,
      @NonNull final TextView labelTextView, @NonNull final FollowRouteListPinView pinView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.dividerView = dividerView;
    this.labelTextView = labelTextView;
    this.pinView = pinView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFollowRouteBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no parent LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFollowRouteBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent gives LayoutParams only; attaching is done by addView below, which throws
    // NullPointerException if attachToParent is true and parent is null.
    final View root = inflater.inflate(R.layout.list_item_follow_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemFollowRouteBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // Lookups run in the order containerLayout, dividerView, labelTextView, pinView. For
      // example, if only labelTextView is missing, the first two succeed and id equals
      // R.id.labelTextView when the message is built.
      id = R.id.containerLayout;
      final ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.dividerView;
      final View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      final TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.pinView;
      // The result is assigned to FollowRouteListPinView, so a view of another type under this id
      // throws ClassCastException here.
      final FollowRouteListPinView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      // Reached only after all four checks passed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ListItemFollowRouteBinding((ConstraintLayout) rootView, containerLayout, dividerView, labelTextView, pinView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
