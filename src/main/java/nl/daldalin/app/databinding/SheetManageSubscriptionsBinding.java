/*
 * Binds the sheet_manage_subscriptions layout: a ConstraintLayout root with a close button, an
 * icon outline save button, and title and text labels. The inflate overloads create the root and
 * delegate to bind. bind checks the four children in turn and returns a binding only when all
 * exist; otherwise it throws with the first missing id's resource name.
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
import nl.daldalin.app.ui.controls.buttons.CloseButton;
import nl.daldalin.app.ui.controls.buttons.IconOutlineButton;

public final class SheetManageSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloseButton closeButton;

  /**
   * Typed as IconOutlineButton here, while the single- and theme-select sheets bind their
   * saveButton id as StdButton. The declared class must match the view the layout puts under this
   * id, or the assignment from the lookup throws ClassCastException.
   */
  @NonNull
  public final IconOutlineButton saveButton;

  @NonNull
  public final TextView textTextView;

  @NonNull
  public final TextView titleTextView;

  private SheetManageSubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloseButton closeButton, @NonNull IconOutlineButton saveButton,
      @NonNull TextView textTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.saveButton = saveButton;
    this.textTextView = textTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetManageSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetManageSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attaching is left to the step below so that bind
    // gets the inflated root.
    View root = inflater.inflate(R.layout.sheet_manage_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetManageSubscriptionsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.closeButton;
      CloseButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      IconOutlineButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.textTextView;
      TextView textTextView = ViewBindings.findChildViewById(rootView, id);
      if (textTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new SheetManageSubscriptionsBinding((ConstraintLayout) rootView, closeButton,
          saveButton, textTextView, titleTextView);
    }
    // Reached only after a break, when id holds the first missing child's id. For example, it is
    // R.id.saveButton when closeButton exists but saveButton does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
