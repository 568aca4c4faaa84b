/*
 * Binds R.layout.fragment_register_complete, whose ConstraintLayout root holds two required
 * children: a navigation bar and a register button. Inflate creates the tree detached and passes
 * it to bind. Bind finds both children by ID and throws a NullPointerException naming the first
 * one that is absent.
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
import nl.daldalin.app.ui.controls.buttons.StdButton;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class FragmentRegisterCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final StdButton btnRegister;

  private FragmentRegisterCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavBarView actionBar, @NonNull StdButton btnRegister) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnRegister = btnRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Attaching happens after inflation, so
   * the root handed to bind is the new layout, not parent.
   */
  @NonNull
  public static FragmentRegisterCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If actionBar is missing, the btnRegister lookup never runs, so only the first gap is reported.
   * A root that is not a ConstraintLayout fails the final cast with ClassCastException.
   */
  @NonNull
  public static FragmentRegisterCompleteBinding bind(@NonNull View rootView) {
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

      return new FragmentRegisterCompleteBinding((ConstraintLayout) rootView, actionBar,
          btnRegister);
    }
    // With actionBar found and btnRegister absent, id holds R.id.btnRegister here and the message
    // ends in id/btnRegister.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
