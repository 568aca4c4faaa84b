/*
 * Binds the fragment_discover_tab_host layout, which exposes no child views by id, so the binding
 * only holds and returns its FrameLayout root. inflate builds the tree and bind wraps it after
 * checking that the root is non-null.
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

public final class FragmentDiscoverTabHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentDiscoverTabHostBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverTabHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverTabHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the returned view the FrameLayout
    // root, which bind casts; any other root type would throw ClassCastException.
    View root = inflater.inflate(R.layout.fragment_discover_tab_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverTabHostBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentDiscoverTabHostBinding((FrameLayout) rootView);
  }
}
