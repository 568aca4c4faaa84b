/*
 * Gives typed access to the view_icon_outline_button layout: a text view and an image view under a
 * LinearLayout root. inflate creates the tree and calls bind. bind resolves both IDs, throws
 * naming the first missing one, and otherwise returns a binding with both final fields set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ViewIconOutlineButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so any TextView or subclass under the editText ID satisfies the lookup, and
   * callers get only the TextView API.
   */
  @NonNull
  public final TextView editText;

  @NonNull
  public final ImageView imageView;

  private ViewIconOutlineButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView editText,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.editText = editText;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIconOutlineButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIconOutlineButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only gives the root its layout params. A true
    // attachToParent then adds the root and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_icon_outline_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIconOutlineButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // editText is resolved before imageView; a tree lacking both reports editText.
      id = R.id.editText;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new ViewIconOutlineButtonBinding((LinearLayout) rootView, editText, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
