/*
 * Wraps the root FrameLayout of R.layout.fragment_profile_tab_host and binds no child views, so
 * the binding holds only its root. Inflate builds the tree and passes it to bind, which checks for
 * null and casts.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.daldalin.app.R;

public final class FragmentProfileTabHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentProfileTabHostBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileTabHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Inflation itself never attaches, so bind
   * gets the new root.
   */
  @NonNull
  public static FragmentProfileTabHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_tab_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileTabHostBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check getRoot could return null and break its
    // @NonNull contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentProfileTabHostBinding((FrameLayout) rootView);
  }
}
