/*
 * Maps the fragment_login layout onto ten typed views under a ConstraintLayout root. The inflate
 * overloads build the tree from the layout resource and pass it to bind. bind resolves the ten ids
 * in a fixed order and calls the private constructor only after all are found. Any missing view
 * makes bind throw a NullPointerException naming the first absent id, so a returned binding never
 * holds a null view.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.StdButton;
import nl.daldalin.app.ui.controls.edittext.EmailEditText;
import nl.daldalin.app.ui.controls.edittext.PasswordEditText;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Root of the login tree, returned by getRoot; typed ConstraintLayout through the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final Button btnForgotPassword;

  @NonNull
  public final StdButton btnLogin;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final Button butotnRegister;

  @NonNull
  public final EmailEditText emailInput;

  @NonNull
  public final PasswordEditText etPassword;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final LinearLayout layoutBottomContainer;

  @NonNull
  public final TextView textViewInfo;

  /**
   * Its parameters match the lookup order in bind; being private, it is reached only after every
   * one of those lookups has succeeded.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull NavBarView actionBar,
      @NonNull Button btnForgotPassword, @NonNull StdButton btnLogin, @NonNull Button btnSkip,
      @NonNull Button butotnRegister, @NonNull EmailEditText emailInput,
      @NonNull PasswordEditText etPassword, @NonNull ImageView imageViewLogo,
      @NonNull LinearLayout layoutBottomContainer, @NonNull TextView textViewInfo) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnForgotPassword = btnForgotPassword;
    this.btnLogin = btnLogin;
    this.btnSkip = btnSkip;
    this.butotnRegister = butotnRegister;
    this.emailInput = emailInput;
    this.etPassword = etPassword;
    this.imageViewLogo = imageViewLogo;
    this.layoutBottomContainer = layoutBottomContainer;
    this.textViewInfo = textViewInfo;
  }

  /**
   * The ConstraintLayout return type lets callers change constraints on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so attributes that need a parent to produce layout params are not
   * applied to the root.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves the root detached here; the parent, when given, only provides layout
    // params, and the flag below decides whether addView is called.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // parent must not be null if this is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btnForgotPassword;
      Button btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      StdButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      // The id and field are both spelled butotnRegister, and the layout must declare an id with
      // exactly that name.
      id = R.id.butotnRegister;
      Button butotnRegister = ViewBindings.findChildViewById(rootView, id);
      if (butotnRegister == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EmailEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.etPassword;
      // A view found under this id that is not a PasswordEditText fails the implicit cast with
      // ClassCastException instead of being treated as missing.
      PasswordEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.layoutBottomContainer;
      LinearLayout layoutBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomContainer == null) {
        break missingId;
      }

      id = R.id.textViewInfo;
      TextView textViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewInfo == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ConstraintLayout.
      return new FragmentLoginBinding((ConstraintLayout) rootView, actionBar, btnForgotPassword,
          btnLogin, btnSkip, butotnRegister, emailInput, etPassword, imageViewLogo,
          layoutBottomContainer, textViewInfo);
    }
    // Only reached through a break, so id is the first id in check order whose lookup failed; if
    // btnLogin and textViewInfo are both missing, the message names btnLogin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
