/*
 * Maps the fragment_forgotpassword layout onto nine typed views under a ConstraintLayout root.
 * inflate turns the layout resource into a view tree and can add it to a parent; bind then
 * resolves each id in turn. The binding is built only after the last lookup succeeds, and the
 * first failing lookup ends bind with a NullPointerException that names the missing resource.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.CloseButton;
import nl.daldalin.app.ui.controls.buttons.StdButton;
import nl.daldalin.app.ui.controls.edittext.EmailEditText;

public final class FragmentForgotpasswordBinding implements ViewBinding {
  /**
   * Private root, exposed as a ConstraintLayout through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final StdButton btnSubmit;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final CloseButton closeButton;

  @NonNull
  public final EmailEditText etUsername;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final TextView successMessageTextView;

  @NonNull
  public final FrameLayout topRightContainer;

  private FragmentForgotpasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomContainer, @NonNull Button btnSkip, @NonNull StdButton btnSubmit,
      @NonNull Button buttonLogin, @NonNull CloseButton closeButton,
      @NonNull EmailEditText etUsername, @NonNull ImageView imageViewLogo,
      @NonNull TextView successMessageTextView, @NonNull FrameLayout topRightContainer) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.btnSkip = btnSkip;
    this.btnSubmit = btnSubmit;
    this.buttonLogin = buttonLogin;
    this.closeButton = closeButton;
    this.etUsername = etUsername;
    this.imageViewLogo = imageViewLogo;
    this.successMessageTextView = successMessageTextView;
    this.topRightContainer = topRightContainer;
  }

  /**
   * Returns the ConstraintLayout root so callers can use it directly, for example as a fragment's
   * content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, which leaves the root detached and without
   * parent-derived layout params.
   */
  @NonNull
  public static FragmentForgotpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflation from attaching; the parent only shapes the root's layout
    // params, and attaching happens below when requested.
    View root = inflater.inflate(R.layout.fragment_forgotpassword, parent, false);
    // Requires a non-null parent when true; otherwise addView is called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotpasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottomContainer;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      // btnSubmit must be a StdButton while btnSkip and buttonLogin are plain Buttons; if the view
      // under this id has a type that does not fit, the implicit cast throws ClassCastException.
      id = R.id.btnSubmit;
      StdButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.buttonLogin;
      Button buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.closeButton;
      CloseButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.etUsername;
      EmailEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.successMessageTextView;
      TextView successMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (successMessageTextView == null) {
        break missingId;
      }

      id = R.id.topRightContainer;
      FrameLayout topRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (topRightContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated or supplied root is not a
      // ConstraintLayout.
      return new FragmentForgotpasswordBinding((ConstraintLayout) rootView, bottomContainer,
          btnSkip, btnSubmit, buttonLogin, closeButton, etUsername, imageViewLogo,
          successMessageTextView, topRightContainer);
    }
    // The message carries the full resource name of id, which is the first id in check order that
    // was not found; if etUsername and topRightContainer are both absent, etUsername is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
