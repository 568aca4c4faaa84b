/*
 * Binds the fragment_premium_code layout to typed fields: a NavBarView, an OutlineButton, a
 * StdButton and a PremiumCodeEntryField under a ConstraintLayout root. Either inflate overload
 * ends in bind, which resolves the four ids in order and throws a NullPointerException naming the
 * first missing one. The private constructor is reached only when all four are found.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.OutlineButton;
import nl.daldalin.app.ui.controls.buttons.StdButton;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;
import nl.daldalin.app.ui.main.premiumcode.PremiumCodeEntryField;

public final class FragmentPremiumCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final OutlineButton buttonQrCode;

  @NonNull
  public final StdButton buttonSubmit;

  /**
   * Typed as PremiumCodeEntryField, so the layout view with this id must be that class or a
   * subclass. Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final PremiumCodeEntryField premiumCodeInput;

  private FragmentPremiumCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavBarView actionBar, @NonNull OutlineButton buttonQrCode,
      @NonNull StdButton buttonSubmit, @NonNull PremiumCodeEntryField premiumCodeInput) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.buttonQrCode = buttonQrCode;
    this.buttonSubmit = buttonSubmit;
    this.premiumCodeInput = premiumCodeInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the layout's top view rather than the parent.
    // Attaching, if requested, is done with addView next.
    View root = inflater.inflate(R.layout.fragment_premium_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break leaves the block with id naming the lookup that failed. For example, a layout
    // without buttonSubmit ends with id equal to R.id.buttonSubmit, and premiumCodeInput is left
    // unchecked.
    missingId: {
      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.buttonQrCode;
      OutlineButton buttonQrCode = ViewBindings.findChildViewById(rootView, id);
      if (buttonQrCode == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      StdButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.premiumCodeInput;
      PremiumCodeEntryField premiumCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (premiumCodeInput == null) {
        break missingId;
      }

      return new FragmentPremiumCodeBinding((ConstraintLayout) rootView, actionBar, buttonQrCode,
          buttonSubmit, premiumCodeInput);
    }
    // Only reached through a break, so id holds the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
