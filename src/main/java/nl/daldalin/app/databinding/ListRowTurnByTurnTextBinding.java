/*
 * Binds the list_row_turn_by_turn_text layout, a LinearLayout holding a distance text and an
 * instruction text, to typed fields. inflate creates the tree and passes it to bind. bind looks up
 * both TextViews by ID and returns a binding only if both exist; otherwise it throws a
 * NullPointerException naming the missing ID.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ListRowTurnByTurnTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView instructionTextView;

  private ListRowTurnByTurnTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView distanceTextView, @NonNull TextView instructionTextView) {
    this.rootView = rootView;
    this.distanceTextView = distanceTextView;
    this.instructionTextView = instructionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowTurnByTurnTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowTurnByTurnTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params; the
    // optional add that follows needs parent to be non-null.
    View root = inflater.inflate(R.layout.list_row_turn_by_turn_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowTurnByTurnTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor; id still holds the ID that was not found.
    missingId: {
      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      // Reached only when distanceTextView was found, so an error that names instructionTextView
      // means distanceTextView was present.
      id = R.id.instructionTextView;
      TextView instructionTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionTextView == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout's root element has another
      // type.
      return new ListRowTurnByTurnTextBinding((LinearLayout) rootView, distanceTextView,
          instructionTextView);
    }
    // getResourceName gives the full package:type/entry name, for example ending in
    // id/instructionTextView when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
