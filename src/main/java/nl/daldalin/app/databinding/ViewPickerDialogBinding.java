/*
 * Binds the view_picker_dialog layout, a LinearLayout root with a Button and a RecyclerView, to
 * typed fields. The inflate overloads produce the view, then hand it to bind. bind looks up
 * doneButton and then listView, and constructs the binding only if both exist. Otherwise it throws
 * with the name of the first missing id.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ViewPickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button doneButton;

  /**
   * Holds only the RecyclerView reference; any adapter or layout manager must be set by the caller
   * on this field.
   */
  @NonNull
  public final RecyclerView listView;

  private ViewPickerDialogBinding(@NonNull LinearLayout rootView, @NonNull Button doneButton,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when attachToParent is true, the view is attached by the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPickerDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order; if doneButton is absent the block exits with id still
    // equal to R.id.doneButton, and listView is not searched at all.
    missingId: {
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.listView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException if the layout's root is any other
      // view type.
      return new ViewPickerDialogBinding((LinearLayout) rootView, doneButton, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
