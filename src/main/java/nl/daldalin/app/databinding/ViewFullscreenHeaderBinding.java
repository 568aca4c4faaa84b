/*
 * Binds the view_fullscreen_header layout: two JunctionPinView children and a PinView under a
 * LinearLayout root. inflate builds the tree and calls bind. bind looks up the snake_case IDs
 * next_junction_view, to_junction_view and to_location_view and stores them in camelCase fields,
 * throwing on the first one it cannot find.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.pins.JunctionPinView;
import nl.daldalin.app.ui.controls.views.pins.PinView;

public final class ViewFullscreenHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its type with toJunctionView; only the ID tells them apart, so swapping the IDs in the
   * layout would silently swap the two fields.
   */
  @NonNull
  public final JunctionPinView nextJunctionView;

  @NonNull
  public final JunctionPinView toJunctionView;

  @NonNull
  public final PinView toLocationView;

  private ViewFullscreenHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull JunctionPinView nextJunctionView, @NonNull JunctionPinView toJunctionView,
      @NonNull PinView toLocationView) {
    this.rootView = rootView;
    this.nextJunctionView = nextJunctionView;
    this.toJunctionView = toJunctionView;
    this.toLocationView = toLocationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullscreenHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullscreenHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params but is not attached to here; adding happens below only
    // on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_fullscreen_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullscreenHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order here decides the error: if next_junction_view and to_location_view are both
      // missing, the message names next_junction_view, since id still holds it at the break.
      id = R.id.next_junction_view;
      JunctionPinView nextJunctionView = ViewBindings.findChildViewById(rootView, id);
      if (nextJunctionView == null) {
        break missingId;
      }

      id = R.id.to_junction_view;
      JunctionPinView toJunctionView = ViewBindings.findChildViewById(rootView, id);
      if (toJunctionView == null) {
        break missingId;
      }

      id = R.id.to_location_view;
      // The generic lookup casts to PinView at this assignment, so any PinView subclass under this
      // ID is accepted. A view of an unrelated class throws ClassCastException.
      PinView toLocationView = ViewBindings.findChildViewById(rootView, id);
      if (toLocationView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException.
      return new ViewFullscreenHeaderBinding((LinearLayout) rootView, nextJunctionView,
          toJunctionView, toLocationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
