/*
 * Binds the welcome_fragment layout, a FrameLayout root with three buttons and a LinearLayout
 * named containerView, to typed fields. Both inflate overloads route the inflated view to bind.
 * bind looks the four children up in declaration order and builds the binding only after all are
 * found. Otherwise it throws, naming the first missing id.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class WelcomeFragmentBinding implements ViewBinding {
  /**
   * A FrameLayout root, so getRoot returns FrameLayout instead of the LinearLayout used by several
   * other bindings.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonAccount;

  @NonNull
  public final Button buttonCode;

  @NonNull
  public final Button buttonNew;

  /**
   * The only non-button child; it is a LinearLayout nested inside the FrameLayout root.
   */
  @NonNull
  public final LinearLayout containerView;

  private WelcomeFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button buttonAccount,
      @NonNull Button buttonCode, @NonNull Button buttonNew, @NonNull LinearLayout containerView) {
    this.rootView = rootView;
    this.buttonAccount = buttonAccount;
    this.buttonCode = buttonCode;
    this.buttonNew = buttonNew;
    this.containerView = containerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done by the addView below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.welcome_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run buttonAccount, buttonCode, buttonNew, then containerView. If buttonCode is
    // missing, buttonAccount was found, the last two are never searched, and the message names
    // buttonCode.
    missingId: {
      id = R.id.buttonAccount;
      Button buttonAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccount == null) {
        break missingId;
      }

      id = R.id.buttonCode;
      Button buttonCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonCode == null) {
        break missingId;
      }

      id = R.id.buttonNew;
      Button buttonNew = ViewBindings.findChildViewById(rootView, id);
      if (buttonNew == null) {
        break missingId;
      }

      id = R.id.containerView;
      LinearLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      // Casting to FrameLayout fails with ClassCastException if the layout's root is another type.
      return new WelcomeFragmentBinding((FrameLayout) rootView, buttonAccount, buttonCode,
          buttonNew, containerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
