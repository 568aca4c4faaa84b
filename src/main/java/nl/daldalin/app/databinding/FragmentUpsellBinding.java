/*
 * Binds the fragment_upsell layout to typed final fields, one of which is a nested binding for an
 * included banner layout rather than a plain view. inflate creates the tree and hands it to bind,
 * which is also usable on a tree inflated elsewhere. bind resolves each required ID in a fixed
 * order and either builds a fully populated binding or throws on the first ID it cannot find. All
 * fields are set once in the private constructor, which only bind calls.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.CloseButton;
import nl.daldalin.app.ui.controls.buttons.StdButton;

public final class FragmentUpsellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as a binding, not a View, so callers reach the banner's inner views through
   * bannerLayout's own fields.
   */
  @NonNull
  public final PremiumInfoLayoutBinding bannerLayout;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final CloseButton buttonClose;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final StdButton buttonSubmit;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout uspContainer;

  private FragmentUpsellBinding(@NonNull LinearLayout rootView,
      @NonNull PremiumInfoLayoutBinding bannerLayout, @NonNull Button btnRestore,
      @NonNull CloseButton buttonClose, @NonNull LinearLayout buttonContainer,
      @NonNull StdButton buttonSubmit, @NonNull TextView titleTextView,
      @NonNull LinearLayout uspContainer) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.btnRestore = btnRestore;
    this.buttonClose = buttonClose;
    this.buttonContainer = buttonContainer;
    this.buttonSubmit = buttonSubmit;
    this.titleTextView = titleTextView;
    this.uspContainer = uspContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive layout params for the root; attaching is
    // left to the explicit addView below. With attachToParent true and a null parent, addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_upsell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpsellBinding bind(@NonNull View rootView) {
    // id lives outside the labeled block so that after a break it still holds the ID whose lookup
    // failed; the code after the block turns it into the message.
    int id;
    missingId: {
      id = R.id.bannerLayout;
      View bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }
      // The found banner view is wrapped by PremiumInfoLayoutBinding.bind at this point, before
      // the lookups for the buttons, title and containers run.
      PremiumInfoLayoutBinding binding_bannerLayout = PremiumInfoLayoutBinding.bind(bannerLayout);

      // Lookups follow field order, so the first absent ID wins. For example, if both btnRestore
      // and titleTextView are missing, the message names btnRestore, because the break happens
      // with id still set to it.
      id = R.id.btnRestore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      CloseButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      StdButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.uspContainer;
      LinearLayout uspContainer = ViewBindings.findChildViewById(rootView, id);
      if (uspContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException rather than the missing-ID exception.
      return new FragmentUpsellBinding((LinearLayout) rootView, binding_bannerLayout, btnRestore,
          buttonClose, buttonContainer, buttonSubmit, titleTextView, uspContainer);
    }
    // getResourceName returns the full package:type/entry name of the failed ID, which is appended
    // to the fixed prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
