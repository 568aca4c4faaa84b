/*
 * Binds the view_premium_route_banner layout, a LinearLayout root with one PinView child, to typed
 * fields. Inflation always finishes in bind. bind resolves the PinView by id and returns the
 * binding, or throws a NullPointerException naming the id when that child is absent.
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
import nl.daldalin.app.ui.controls.views.pins.PinView;

public final class ViewPremiumRouteBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as PinView despite its name; bind requires the view found under R.id.imageView to be a
   * PinView.
   */
  @NonNull
  public final PinView imageView;

  private ViewPremiumRouteBannerBinding(@NonNull LinearLayout rootView,
      @NonNull PinView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPremiumRouteBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPremiumRouteBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the addView below performs the attach, so a
    // true attachToParent with a null parent is not a valid call.
    View root = inflater.inflate(R.layout.view_premium_route_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPremiumRouteBannerBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before the search so that the message after the block can name the child that
    // was not found.
    missingId: {
      id = R.id.imageView;
      PinView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewPremiumRouteBannerBinding((LinearLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
