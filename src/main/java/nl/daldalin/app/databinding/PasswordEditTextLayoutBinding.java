/*
 * Ties the password_edit_text_layout views to fields: an EditText, an ImageView and an ImageButton
 * under a ConstraintLayout root. inflate builds the tree and passes it to bind. bind resolves the
 * three children by ID in that order and constructs the binding only if all are present; otherwise
 * it throws with the missing ID's name.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class PasswordEditTextLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextField;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as ImageButton, so the view with this ID must be an ImageButton or a subclass;
   * otherwise, assigning the lookup result in bind throws ClassCastException.
   */
  @NonNull
  public final ImageButton showHidedButton;

  private PasswordEditTextLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextField, @NonNull ImageView imageView,
      @NonNull ImageButton showHidedButton) {
    this.rootView = rootView;
    this.editTextField = editTextField;
    this.imageView = imageView;
    this.showHidedButton = showHidedButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordEditTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordEditTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.password_edit_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordEditTextLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    // The labeled block turns each null check into a jump to the error path, so once one lookup
    // fails the later ones are skipped.
    missingId: {
      id = R.id.editTextField;
      EditText editTextField = ViewBindings.findChildViewById(rootView, id);
      if (editTextField == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.showHidedButton;
      ImageButton showHidedButton = ViewBindings.findChildViewById(rootView, id);
      if (showHidedButton == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new PasswordEditTextLayoutBinding((ConstraintLayout) rootView, editTextField,
          imageView, showHidedButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
