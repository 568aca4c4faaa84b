/*
 * Binds the layout_social_login layout. bind finds the two login entries, both LinearLayouts,
 * under a LinearLayout root and keeps them in final fields. inflate builds the tree and passes its
 * root to bind. A missing entry makes bind throw a NullPointerException naming its id.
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

public final class LayoutSocialLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both login entries have the same type as the root, so only the id, not a type check, tells
   * them apart.
   */
  @NonNull
  public final LinearLayout btnFacebook;

  @NonNull
  public final LinearLayout btnGoogle;

  private LayoutSocialLoginBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout btnFacebook, @NonNull final LinearLayout btnGoogle) {
    this.rootView = rootView;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSocialLoginBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSocialLoginBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent is used only for LayoutParams, and attaching is done below by addView. A true
    // attachToParent with a null parent throws NullPointerException there.
    final View root = inflater.inflate(R.layout.layout_social_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSocialLoginBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      // The Facebook entry is checked before the Google entry. If both are missing, id stays at
      // R.id.btnFacebook and only that one is named.
      id = R.id.btnFacebook;
      final LinearLayout btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      final LinearLayout btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws ClassCastException.
      return new LayoutSocialLoginBinding((LinearLayout) rootView, btnFacebook, btnGoogle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
