/*
 * Binds layout_location_filter_button. bind finds a background ConstraintLayout and an icon
 * ImageView beneath a ConstraintLayout root and keeps them in final fields. inflate passes freshly
 * inflated views to bind. getRoot returns the root, which is held in a different field from
 * backgroundLayout although both are ConstraintLayouts.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class LayoutLocationFilterButtonBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; backgroundLayout below is a separate view found by
   * its own id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final ImageView ivIcon;

  private LayoutLocationFilterButtonBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout backgroundLayout, @NonNull final ImageView ivIcon) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationFilterButtonBinding inflate(@NonNull final LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationFilterButtonBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater gets parent only for LayoutParams; attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.layout_location_filter_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationFilterButtonBinding bind(@NonNull final View rootView) {
    int id;
    // The background is checked before the icon, and id keeps the id of the check that failed for
    // the message below.
    missingId: {
      id = R.id.backgroundLayout;
      final ConstraintLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      final ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout, since getRoot returns that type.
      return new LayoutLocationFilterButtonBinding((ConstraintLayout) rootView, backgroundLayout,
          ivIcon);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
