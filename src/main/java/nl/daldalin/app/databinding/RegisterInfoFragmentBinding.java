/*
 * Wraps the register_info_fragment layout and keeps its root ConstraintLayout and seven child
 * views as final typed fields. Both inflate overloads end in bind. bind finds each child by
 * resource ID in a fixed order and either builds the holder or throws, naming the first ID it
 * could not find. The fields are set once in the private constructor, so a new view tree needs a
 * new inflate or bind call.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.IconOutlineButton;

public final class RegisterInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconOutlineButton btnCode;

  @NonNull
  public final LinearLayout btnFacebook;

  @NonNull
  public final LinearLayout btnGoogle;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final IconOutlineButton btnRegister;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final ImageView imageViewLogo;

  private RegisterInfoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconOutlineButton btnCode, @NonNull LinearLayout btnFacebook,
      @NonNull LinearLayout btnGoogle, @NonNull Button btnLogin,
      @NonNull IconOutlineButton btnRegister, @NonNull Button btnSkip,
      @NonNull ImageView imageViewLogo) {
    this.rootView = rootView;
    this.btnCode = btnCode;
    this.btnFacebook = btnFacebook;
    this.btnGoogle = btnGoogle;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.btnSkip = btnSkip;
    this.imageViewLogo = imageViewLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always passed as false so that the inflater returns the layout's own root,
    // which is the view bind expects, rather than the parent. The parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.register_info_fragment, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterInfoFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so breaking out of this labeled block
    // leaves id holding the first missing view. If btnCode is found but btnFacebook is not, the
    // message names btnFacebook and the later IDs are never searched.
    missingId: {
      id = R.id.btnCode;
      IconOutlineButton btnCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCode == null) {
        break missingId;
      }

      id = R.id.btnFacebook;
      LinearLayout btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      LinearLayout btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      IconOutlineButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned views. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new RegisterInfoFragmentBinding((ConstraintLayout) rootView, btnCode, btnFacebook,
          btnGoogle, btnLogin, btnRegister, btnSkip, imageViewLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
