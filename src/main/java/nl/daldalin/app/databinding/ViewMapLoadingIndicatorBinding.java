/*
 * Binds the view_map_loading_indicator layout, a FrameLayout root holding a progress bar found
 * under the small_progress_bar ID and stored in the camelCase field smallProgressBar. inflate
 * builds the tree and delegates to bind. bind throws naming the ID if the bar is absent, so a
 * returned binding always holds both views.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ViewMapLoadingIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar smallProgressBar;

  private ViewMapLoadingIndicatorBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar smallProgressBar) {
    this.rootView = rootView;
    this.smallProgressBar = smallProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMapLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the root being attached; a true attachToParent
    // adds it below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_map_loading_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapLoadingIndicatorBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block to the shared throw below, with id
    // holding the ID that was not found.
    missingId: {
      id = R.id.small_progress_bar;
      // The generic lookup casts the found view to ProgressBar at this assignment; a view of
      // another class under this ID throws ClassCastException.
      ProgressBar smallProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (smallProgressBar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a tree with a different root type fails here.
      return new ViewMapLoadingIndicatorBinding((FrameLayout) rootView, smallProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
