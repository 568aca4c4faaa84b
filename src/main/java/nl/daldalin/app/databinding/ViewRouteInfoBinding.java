/*
 * Binds the view_route_info layout to typed references: a LinearLayout root holding a frame
 * container, two image views, two text views and a plain view. A caller either inflates the layout
 * through one of the two inflate overloads or passes an already inflated root to bind. Both paths
 * end in bind, which resolves every child id and builds the instance. The object holds no state
 * beyond these final view references, which refer to the one inflated hierarchy they were found
 * in.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ViewRouteInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout expandViewContainer;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView moreImageVIew;

  @NonNull
  public final TextView valueTextView;

  /**
   * Private, so bind is the only way to create an instance, and bind passes only views it has
   * already found to be non-null.
   */
  private ViewRouteInfoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout expandViewContainer, @NonNull ImageView iconImageView,
      @NonNull TextView labelTextView, @NonNull View lineView, @NonNull ImageView moreImageVIew,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.expandViewContainer = expandViewContainer;
    this.iconImageView = iconImageView;
    this.labelTextView = labelTextView;
    this.lineView = lineView;
    this.moreImageVIew = moreImageVIew;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRouteInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container; use the
    // three-argument form when the view is meant for a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRouteInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout params are built for it, while
    // attaching is always done by hand below, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_route_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRouteInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.expandViewContainer;
      FrameLayout expandViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandViewContainer == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.moreImageVIew;
      ImageView moreImageVIew = ViewBindings.findChildViewById(rootView, id);
      if (moreImageVIew == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The root cast comes after all child lookups, so a root of the wrong class fails with
      // ClassCastException only once every child id has been found.
      return new ViewRouteInfoBinding((LinearLayout) rootView, expandViewContainer, iconImageView,
          labelTextView, lineView, moreImageVIew, valueTextView);
    }
    // getResourceName turns the id left in id into its full resource name, so if the first lookup
    // failed the message ends with the package, the id type and the entry name
    // expandViewContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
