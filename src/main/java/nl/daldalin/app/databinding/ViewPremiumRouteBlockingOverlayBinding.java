/*
 * Binds the view_premium_route_blocking_overlay layout, a LinearLayout root holding a LinearLayout
 * named infoContainer, to typed fields. Both inflate paths finish in bind. bind returns a binding
 * only when infoContainer is found beneath the root. Otherwise it throws a NullPointerException
 * with the id's resource name.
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

public final class ViewPremiumRouteBlockingOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout, separate from the root; getRoot returns the outer container.
   */
  @NonNull
  public final LinearLayout infoContainer;

  private ViewPremiumRouteBlockingOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout infoContainer) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPremiumRouteBlockingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPremiumRouteBlockingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's role is only to size the root's layout params; attaching is a separate addView,
    // which dereferences parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_premium_route_blocking_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPremiumRouteBlockingOverlayBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup is made, so reaching the code after this block always means infoContainer
    // was absent.
    missingId: {
      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // Construction requires a LinearLayout root; any other root type fails this cast.
      return new ViewPremiumRouteBlockingOverlayBinding((LinearLayout) rootView, infoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
