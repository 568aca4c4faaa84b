/*
 * Ties the views of the fragment_manage_subscriptions layout to typed fields. A caller either
 * inflates the layout through one of the inflate overloads or passes an already inflated root to
 * bind. Both paths end in bind, which looks up seven child views by id in a fixed order. It stops
 * at the first view it cannot find and reports that id's resource name in a NullPointerException.
 * When every lookup succeeds, the private constructor stores the root and all the views, so a
 * returned binding never holds a null field.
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
import nl.daldalin.app.ui.controls.buttons.DangerButton;
import nl.daldalin.app.ui.controls.buttons.OutlineButton;
import nl.daldalin.app.ui.controls.profile.ProfileHeaderView;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class FragmentManageSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final DangerButton deleteAccountButton;

  @NonNull
  public final OutlineButton manageSubscriptionsButton;

  @NonNull
  public final PremiumInfoLayoutBinding premiumInfoLayout;

  @NonNull
  public final ProfileHeaderView profileHeaderview;

  @NonNull
  public final TextView textViewDeleteInfo;

  @NonNull
  public final LinearLayout uspContainer;

  private FragmentManageSubscriptionsBinding(@NonNull LinearLayout rootView,
      @NonNull NavBarView actionBar, @NonNull DangerButton deleteAccountButton,
      @NonNull OutlineButton manageSubscriptionsButton,
      @NonNull PremiumInfoLayoutBinding premiumInfoLayout,
      @NonNull ProfileHeaderView profileHeaderview, @NonNull TextView textViewDeleteInfo,
      @NonNull LinearLayout uspContainer) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.deleteAccountButton = deleteAccountButton;
    this.manageSubscriptionsButton = manageSubscriptionsButton;
    this.premiumInfoLayout = premiumInfoLayout;
    this.profileHeaderview = profileHeaderview;
    this.textViewDeleteInfo = textViewDeleteInfo;
    this.uspContainer = uspContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, even when attachToParent is true. The
    // parent is still passed so LayoutInflater can build layout params that fit it. Attaching
    // happens in the next step instead, so root stays the layout's own top view, which is what
    // bind expects, rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_manage_subscriptions, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException, so a parent
      // is required whenever attaching is requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageSubscriptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Any break leaves this block with id still set to the view that was not found. The return
    // inside the block is the only way past it without throwing. For example, if actionBar is
    // found but deleteAccountButton is not, id holds R.id.deleteAccountButton when control reaches
    // the lines after the block. Because lookups run in this order, only the first absent view is
    // reported when several are missing.
    missingId: {
      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.deleteAccountButton;
      DangerButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.manageSubscriptionsButton;
      OutlineButton manageSubscriptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionsButton == null) {
        break missingId;
      }

      id = R.id.premiumInfoLayout;
      View premiumInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (premiumInfoLayout == null) {
        break missingId;
      }
      // The included layout's root is wrapped in its own binding only after the null check above,
      // so PremiumInfoLayoutBinding.bind is never handed a null view.
      PremiumInfoLayoutBinding binding_premiumInfoLayout = PremiumInfoLayoutBinding.bind(premiumInfoLayout);

      id = R.id.profileHeaderview;
      ProfileHeaderView profileHeaderview = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderview == null) {
        break missingId;
      }

      id = R.id.textViewDeleteInfo;
      TextView textViewDeleteInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeleteInfo == null) {
        break missingId;
      }

      id = R.id.uspContainer;
      LinearLayout uspContainer = ViewBindings.findChildViewById(rootView, id);
      if (uspContainer == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new FragmentManageSubscriptionsBinding((LinearLayout) rootView, actionBar,
          deleteAccountButton, manageSubscriptionsButton, binding_premiumInfoLayout,
          profileHeaderview, textViewDeleteInfo, uspContainer);
    }
    // getResourceName turns the numeric id into its full resource name, in the package:type/entry
    // form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
