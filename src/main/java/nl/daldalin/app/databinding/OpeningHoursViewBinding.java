/*
 * Gives typed access to the two required children of the opening_hours_view layout, a comment
 * TextView and a LinearLayout container, under a LinearLayout root. inflate builds the layout and
 * calls bind, which fails with a NullPointerException naming the first child it cannot find.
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

public final class OpeningHoursViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentTextView;

  @NonNull
  public final LinearLayout containerLayout;

  private OpeningHoursViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentTextView, @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.commentTextView = commentTextView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpeningHoursViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpeningHoursViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true, it is added on the
    // next line, which needs a non-null parent.
    View root = inflater.inflate(R.layout.opening_hours_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpeningHoursViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    // commentTextView is looked up before containerLayout, so if both are missing the error names
    // commentTextView.
    missingId: {
      id = R.id.commentTextView;
      TextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      // Reached only when both lookups returned views; the root itself must be a LinearLayout or
      // the cast throws.
      return new OpeningHoursViewBinding((LinearLayout) rootView, commentTextView, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
