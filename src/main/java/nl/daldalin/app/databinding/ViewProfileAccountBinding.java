/*
 * Binds the view_profile_account layout, a LinearLayout root with nine required children, to typed
 * fields. The children include an AvatarView, two nested LinearLayouts named guestLayout and
 * userLayout, two buttons, an ImageView and three text views. Both inflate overloads end in bind.
 * bind looks the children up in the order they are declared and builds the binding only when every
 * one of them is found. On the first miss it throws a NullPointerException that carries that id's
 * resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.profile.AvatarView;

public final class ViewProfileAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name is spelled acountTypeTextView and matches the R.id of the same spelling used in
   * bind; renaming one without the other breaks the lookup.
   */
  @NonNull
  public final TextView acountTypeTextView;

  /**
   * Typed as AvatarView; the view under R.id.avatarView must be that class.
   */
  @NonNull
  public final AvatarView avatarView;

  /**
   * A nested LinearLayout; together with userLayout, these are two separate containers inside the
   * root.
   */
  @NonNull
  public final LinearLayout guestLayout;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView premiumIconView;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final LinearLayout userLayout;

  @NonNull
  public final TextView userNameTextView;

  /**
   * Private, so instances exist only through bind, which guarantees each argument is non-null
   * before calling it.
   */
  private ViewProfileAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView acountTypeTextView, @NonNull AvatarView avatarView,
      @NonNull LinearLayout guestLayout, @NonNull TextView infoTextView,
      @NonNull Button loginButton, @NonNull ImageView premiumIconView,
      @NonNull Button registerButton, @NonNull LinearLayout userLayout,
      @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.acountTypeTextView = acountTypeTextView;
    this.avatarView = avatarView;
    this.guestLayout = guestLayout;
    this.infoTextView = infoTextView;
    this.loginButton = loginButton;
    this.premiumIconView = premiumIconView;
    this.registerButton = registerButton;
    this.userLayout = userLayout;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view bind was given, as a LinearLayout, for callers that add it to a hierarchy.
    return rootView;
  }

  @NonNull
  public static ViewProfileAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's own layout attributes are not applied and the
    // view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; the actual attach happens
    // in addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_profile_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileAccountBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in sequence, and the first null exits the block with id still naming that
    // child. For example, if loginButton is absent, the first four children were found,
    // premiumIconView, registerButton, userLayout and userNameTextView are never searched, and the
    // message names loginButton.
    missingId: {
      id = R.id.acountTypeTextView;
      TextView acountTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (acountTypeTextView == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.guestLayout;
      LinearLayout guestLayout = ViewBindings.findChildViewById(rootView, id);
      if (guestLayout == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.premiumIconView;
      ImageView premiumIconView = ViewBindings.findChildViewById(rootView, id);
      if (premiumIconView == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.userLayout;
      LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.userNameTextView;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type throws
      // ClassCastException here.
      return new ViewProfileAccountBinding((LinearLayout) rootView, acountTypeTextView, avatarView,
          guestLayout, infoTextView, loginButton, premiumIconView, registerButton, userLayout,
          userNameTextView);
    }
    // getResourceName turns the numeric id left by the last lookup into its package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
