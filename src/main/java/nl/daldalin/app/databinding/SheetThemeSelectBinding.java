/*
 * Binds the sheet_theme_select layout, which has the same five ids and view types as the
 * single-select sheet. These are a close button, an options LinearLayout, a standard save button,
 * a subtitle and a title under a ConstraintLayout root. bind looks them up in that order and
 * throws, naming the first absent one. The inflate overloads inflate this layout and pass its root
 * on.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.CloseButton;
import nl.daldalin.app.ui.controls.buttons.StdButton;

public final class SheetThemeSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CloseButton closeButton;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final StdButton saveButton;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  private SheetThemeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull CloseButton closeButton, @NonNull LinearLayout optionsContainer,
      @NonNull StdButton saveButton, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.optionsContainer = optionsContainer;
    this.saveButton = saveButton;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetThemeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root is returned on its own, and its layout params come
    // only from whatever adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetThemeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards keeps the inflated root as the value handed to
    // bind, whether or not it is attached.
    View root = inflater.inflate(R.layout.sheet_theme_select, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetThemeSelectBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.closeButton;
      CloseButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.optionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.saveButton;
      StdButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after all five
      // children were already found.
      return new SheetThemeSelectBinding((ConstraintLayout) rootView, closeButton, optionsContainer,
          saveButton, subTitleTextView, titleTextView);
    }
    // For a layout missing only titleTextView, the earlier four lookups succeed and the message
    // ends in :id/titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
