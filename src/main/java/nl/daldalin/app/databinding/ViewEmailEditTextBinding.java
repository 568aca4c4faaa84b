/*
 * Binds the view_email_edit_text layout: a LinearLayout root holding a ConstraintLayout, an error
 * TextView, an EditText and an ImageView. The inflate overloads build the tree and optionally
 * attach it. bind then finds all four children by ID and constructs the binding only if every one
 * is present. Once built, the fields are final and @NonNull, so callers can use them without null
 * checks.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ViewEmailEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView imageView;

  private ViewEmailEditTextBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout backgroundLayout, @NonNull TextView errorTextView,
      @NonNull EditText etUsername, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.errorTextView = errorTextView;
    this.etUsername = etUsername;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmailEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmailEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent used only as a template for layout params. It is
    // attached below when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_email_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmailEditTextBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order backgroundLayout, errorTextView, etUsername, imageView.
    // For example, if backgroundLayout and errorTextView are found but etUsername is absent, id
    // holds R.id.etUsername and imageView is not searched. Only one missing ID is reported per
    // call.
    missingId: {
      id = R.id.backgroundLayout;
      ConstraintLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Requires the root element to be a LinearLayout; the cast throws ClassCastException
      // otherwise.
      return new ViewEmailEditTextBinding((LinearLayout) rootView, backgroundLayout, errorTextView,
          etUsername, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
