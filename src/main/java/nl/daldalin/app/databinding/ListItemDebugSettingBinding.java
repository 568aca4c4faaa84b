/*
 * Binds the list_item_debug_setting row, a ConstraintLayout holding a checkbox and a text label.
 * inflate creates the row and bind finds both children by id, failing with a NullPointerException
 * that names the first one missing. getRoot returns the row so it can be placed in its container.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ListItemDebugSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView label;

  private ListItemDebugSettingBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final CheckBox checkBox, @NonNull final TextView label) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDebugSettingBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the row gets no LayoutParams from a list. Passing the list as parent with
    // attachToParent false keeps those params and leaves attaching to the list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDebugSettingBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attaching happens only through addView below, so bind receives the same root either way; a
    // true flag with a null parent throws NullPointerException.
    final View root = inflater.inflate(R.layout.list_item_debug_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDebugSettingBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // The checkbox is looked up before the label, and id keeps whichever id failed so the
      // message names it.
      id = R.id.checkBox;
      final CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.label;
      final TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast requires the row's root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ListItemDebugSettingBinding((ConstraintLayout) rootView, checkBox, label);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
