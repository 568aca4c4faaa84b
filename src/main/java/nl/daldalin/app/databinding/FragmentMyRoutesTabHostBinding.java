/*
 * Binds the fragment_my_routes_tab_host layout and exposes only its FrameLayout root, since no
 * child views are bound. Both inflate overloads route through bind, which rejects a null root and
 * casts any other.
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

public final class FragmentMyRoutesTabHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentMyRoutesTabHostBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyRoutesTabHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRoutesTabHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the root stays the inflated view. A requested attach is
    // done with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_routes_tab_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyRoutesTabHostBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what stops a binding from holding a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a FrameLayout.
    return new FragmentMyRoutesTabHostBinding((FrameLayout) rootView);
  }
}
