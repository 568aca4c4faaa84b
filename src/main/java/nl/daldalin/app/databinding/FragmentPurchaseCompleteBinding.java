/*
 * Holds typed references to the six required child views of R.layout.fragment_purchase_complete
 * and to its LinearLayout root. Inflate creates the tree and forwards it to bind. Bind resolves
 * the children in field order and throws naming the first missing ID. The private constructor then
 * fixes all references as final fields.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.IconOutlineButton;
import nl.daldalin.app.ui.controls.buttons.StdButton;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class FragmentPurchaseCompleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final IconOutlineButton btnRegister;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final StdButton buttonStart;

  @NonNull
  public final LinearLayout uspContainer;

  private FragmentPurchaseCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountLayout, @NonNull NavBarView actionBar,
      @NonNull IconOutlineButton btnRegister, @NonNull Button btnSkip,
      @NonNull StdButton buttonStart, @NonNull LinearLayout uspContainer) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.actionBar = actionBar;
    this.btnRegister = btnRegister;
    this.btnSkip = btnSkip;
    this.buttonStart = buttonStart;
    this.uspContainer = uspContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent, if given, only shapes the root's layout params during inflation. With attachToParent
   * true, a null parent throws on addView.
   */
  @NonNull
  public static FragmentPurchaseCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_purchase_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each failed lookup breaks out at once, so at most one missing ID is reported even when several
   * are absent. The final cast requires the root to be a LinearLayout.
   */
  @NonNull
  public static FragmentPurchaseCompleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accountLayout;
      LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      IconOutlineButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      // btnSkip is typed as a plain Button, so the view with this ID must be a Button or a
      // subclass; otherwise the assignment throws ClassCastException.
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.buttonStart;
      StdButton buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.uspContainer;
      LinearLayout uspContainer = ViewBindings.findChildViewById(rootView, id);
      if (uspContainer == null) {
        break missingId;
      }

      // Two fields are LinearLayout, so swapping accountLayout and uspContainer here would compile
      // yet bind the wrong views.
      return new FragmentPurchaseCompleteBinding((LinearLayout) rootView, accountLayout, actionBar,
          btnRegister, btnSkip, buttonStart, uspContainer);
    }
    // Example: with uspContainer absent, five lookups succeed, id holds R.id.uspContainer, and the
    // message ends in id/uspContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
