/*
 * Binding for view_location_onboarding, a layout with no child views referenced by ID. It stores
 * only the LinearLayout root, created by inflate or wrapped by bind and returned by getRoot.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.daldalin.app.R;

public final class ViewLocationOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewLocationOnboardingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLocationOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLocationOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; it is added to the parent below only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_location_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLocationOnboardingBinding bind(@NonNull View rootView) {
    // This null check is the only validation, because the layout has no required children. A null
    // argument fails with the message "rootView" instead of producing a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a LinearLayout root.
    return new ViewLocationOnboardingBinding((LinearLayout) rootView);
  }
}
