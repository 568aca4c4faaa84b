/*
 * Binds the warning_view_layout layout, a FrameLayout root holding a LinearLayout named
 * containerView, to typed fields. Both inflate overloads end in bind. bind returns a binding only
 * when containerView is found inside the root, and otherwise throws with that id's resource name.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class WarningViewLayoutBinding implements ViewBinding {
  /**
   * The root here is a FrameLayout, and getRoot returns it with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout containerView;

  private WarningViewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout containerView) {
    this.rootView = rootView;
    this.containerView = containerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root matching layout params.
    // addView below then attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.warning_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup, so the error after this block can only name containerView.
    missingId: {
      id = R.id.containerView;
      LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; a layout rooted in any other type throws
      // ClassCastException.
      return new WarningViewLayoutBinding((FrameLayout) rootView, containerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
