/*
 * Binds the view_action_sheet_option layout: an ImageView and a TextView looked up by id inside a
 * RelativeLayout root, with the root also exposed as layoutShare. bind checks imageView and then
 * label, throwing a NullPointerException that names the first missing id, and only then casts the
 * root.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ViewActionSheetOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView label;

  /**
   * Same instance as rootView and getRoot(), not a separate child view.
   */
  @NonNull
  public final RelativeLayout layoutShare;

  private ViewActionSheetOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView label, @NonNull RelativeLayout layoutShare) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.label = label;
    this.layoutShare = layoutShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionSheetOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionSheetOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root for that parent's layout type while
    // leaving it detached; an attachToParent of true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_action_sheet_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionSheetOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by id, since the child lookup never matches the
      // root itself. Because this comes after the lookups, a missing child is reported before a
      // wrong root type throws ClassCastException.
      RelativeLayout layoutShare = (RelativeLayout) rootView;

      return new ViewActionSheetOptionBinding((RelativeLayout) rootView, imageView, label,
          layoutShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
