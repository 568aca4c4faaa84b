/*
 * Binding for view_empty_my_routes_view, a layout with no child views referenced by ID. Its only
 * state is the LinearLayout root, reached through getRoot after inflate or bind.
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

public final class ViewEmptyMyRoutesViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewEmptyMyRoutesViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyMyRoutesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyMyRoutesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; a true attachToParent then adds it and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_empty_my_routes_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyMyRoutesViewBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation. A null argument fails here
    // with the message "rootView" rather than producing a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the layout root to be a LinearLayout.
    return new ViewEmptyMyRoutesViewBinding((LinearLayout) rootView);
  }
}
