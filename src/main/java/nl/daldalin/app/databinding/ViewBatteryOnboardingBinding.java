/*
 * Binds the view_battery_onboarding layout, exposing the root LinearLayout and two child
 * LinearLayouts found by the ids container1 and container2. Instances come only from bind, called
 * directly or through inflate. bind throws a NullPointerException naming whichever of container1
 * or container2 is found missing first.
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

public final class ViewBatteryOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container1;

  @NonNull
  public final LinearLayout container2;

  private ViewBatteryOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container1, @NonNull LinearLayout container2) {
    this.rootView = rootView;
    this.container1 = container1;
    this.container2 = container2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBatteryOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBatteryOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards means inflate returns this layout's root
    // rather than the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.view_battery_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBatteryOnboardingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.container1;
      LinearLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.container2;
      LinearLayout container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; a different root class throws ClassCastException even
      // though both children were found.
      return new ViewBatteryOnboardingBinding((LinearLayout) rootView, container1, container2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
