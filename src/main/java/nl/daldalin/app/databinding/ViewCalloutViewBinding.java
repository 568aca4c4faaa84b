/*
 * Wraps the view_callout_view layout so callers can reach its root ConstraintLayout and its four
 * child views through typed final fields instead of repeated lookups. The two child views are
 * carret and pinView, plus containerLayout and labelTextView. Both inflate overloads end in bind,
 * which is the only place the children are resolved and checked. A binding object is created only
 * after all four children were found, so its @NonNull fields hold for its whole life. The instance
 * keeps references to the live views, and nothing here ever reassigns them.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.pins.FollowRouteListPinView;

public final class ViewCalloutViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView carret;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final FollowRouteListPinView pinView;

  private ViewCalloutViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView carret,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView labelTextView,
      @NonNull FollowRouteListPinView pinView) {
    this.rootView = rootView;
    this.carret = carret;
    this.containerLayout = containerLayout;
    this.labelTextView = labelTextView;
    this.pinView = pinView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCalloutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCalloutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, but attachToRoot
    // stays false because attaching is done separately below. If attachToParent is true, parent
    // must not be null, or addView throws.
    View root = inflater.inflate(R.layout.view_callout_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCalloutViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view in check order. For example, if carret is found and containerLayout is absent,
    // the exception names containerLayout and pinView is never searched.
    missingId: {
      id = R.id.carret;
      ImageView carret = ViewBindings.findChildViewById(rootView, id);
      if (carret == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.pinView;
      FollowRouteListPinView pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      // The root of the layout must be a ConstraintLayout; any other root type raises
      // ClassCastException at this cast.
      return new ViewCalloutViewBinding((ConstraintLayout) rootView, carret, containerLayout,
          labelTextView, pinView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
