/*
 * Binds R.layout.fragment_register and exposes its LinearLayout root and nine required children: a
 * navigation bar, a register button, five text fields of three edit-text types, and two text
 * views. Inflate inflates detached and hands the root to bind. Bind looks up each child by ID in
 * turn, stops at the first absent one, and throws a NullPointerException naming it. Only a fully
 * resolved tree reaches the private constructor, so every public field is non-null.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.StdButton;
import nl.daldalin.app.ui.controls.edittext.EmailEditText;
import nl.daldalin.app.ui.controls.edittext.PasswordEditText;
import nl.daldalin.app.ui.controls.edittext.StdEditText;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final StdButton btnRegister;

  @NonNull
  public final EmailEditText etEmail;

  @NonNull
  public final StdEditText etFirstname;

  @NonNull
  public final PasswordEditText etPassword;

  @NonNull
  public final PasswordEditText etRepeatPassword;

  @NonNull
  public final StdEditText etSurname;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAgreementLink;

  /**
   * Several parameters share a type: etPassword and etRepeatPassword, etFirstname and etSurname,
   * and the two text views. Their positions must stay aligned with the call in bind, because a
   * swap would still compile.
   */
  private FragmentRegisterBinding(@NonNull LinearLayout rootView, @NonNull NavBarView actionBar,
      @NonNull StdButton btnRegister, @NonNull EmailEditText etEmail,
      @NonNull StdEditText etFirstname, @NonNull PasswordEditText etPassword,
      @NonNull PasswordEditText etRepeatPassword, @NonNull StdEditText etSurname,
      @NonNull TextView tvAgreement, @NonNull TextView tvAgreementLink) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnRegister = btnRegister;
    this.etEmail = etEmail;
    this.etFirstname = etFirstname;
    this.etPassword = etPassword;
    this.etRepeatPassword = etRepeatPassword;
    this.etSurname = etSurname;
    this.tvAgreement = tvAgreement;
    this.tvAgreementLink = tvAgreementLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the call yields the new root, then attaches it by hand
   * when asked. With attachToParent true, parent must be non-null.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout with all nine IDs beneath it; for any other root type, the
   * cast at the end throws ClassCastException.
   */
  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the last ID tried can still be read after a break.
    int id;
    missingId: {
      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      StdButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EmailEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFirstname;
      StdEditText etFirstname = ViewBindings.findChildViewById(rootView, id);
      if (etFirstname == null) {
        break missingId;
      }

      id = R.id.etPassword;
      PasswordEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etRepeatPassword;
      // Every child is required, so a missing repeat field fails the whole bind even when
      // etPassword was found.
      PasswordEditText etRepeatPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRepeatPassword == null) {
        break missingId;
      }

      id = R.id.etSurname;
      StdEditText etSurname = ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tvAgreementLink;
      TextView tvAgreementLink = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementLink == null) {
        break missingId;
      }

      return new FragmentRegisterBinding((LinearLayout) rootView, actionBar, btnRegister, etEmail,
          etFirstname, etPassword, etRepeatPassword, etSurname, tvAgreement, tvAgreementLink);
    }
    // Example: if tvAgreementLink is absent, eight lookups pass and id ends as
    // R.id.tvAgreementLink. getResourceName turns it into a package-qualified string ending in
    // id/tvAgreementLink for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
