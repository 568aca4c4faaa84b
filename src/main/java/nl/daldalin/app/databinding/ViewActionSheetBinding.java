/*
 * Binds the view_action_sheet layout and exposes its root FrameLayout twice, as getRoot() and as
 * bottomSheet, alongside a TextView and two LinearLayouts found by id. inflate hands the new tree
 * to bind. bind takes bottomSheet straight from the root, then looks up the other three in order
 * and throws a NullPointerException naming the first one that is missing.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ViewActionSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as the private rootView, so changes made through either reference
   * affect one view.
   */
  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final TextView choosetxt;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final LinearLayout linearContainer;

  private ViewActionSheetBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bottomSheet,
      @NonNull TextView choosetxt, @NonNull LinearLayout layoutContainer,
      @NonNull LinearLayout linearContainer) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.choosetxt = choosetxt;
    this.layoutContainer = layoutContainer;
    this.linearContainer = linearContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_action_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      // The root is taken by cast instead of by id, because findChildViewById searches only
      // beneath the root and never returns the root itself. If the root is not a FrameLayout, this
      // throws ClassCastException before any id is checked.
      FrameLayout bottomSheet = (FrameLayout) rootView;

      id = R.id.choosetxt;
      TextView choosetxt = ViewBindings.findChildViewById(rootView, id);
      if (choosetxt == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.linearContainer;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      // rootView is cast again here, so the first argument and bottomSheet end up as the same
      // instance.
      return new ViewActionSheetBinding((FrameLayout) rootView, bottomSheet, choosetxt,
          layoutContainer, linearContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
