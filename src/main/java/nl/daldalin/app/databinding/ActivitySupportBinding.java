/*
 * Binds the support screen layout: a LinearLayout root with a NavBarView action bar, a send button
 * and two text fields for the email address and the message content. bind resolves the four
 * children in field order and throws at the first missing one; the inflate overloads build the
 * tree and defer to bind.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final Button btnSendMessage;

  @NonNull
  public final EditText contentEditText;

  @NonNull
  public final EditText emailEditText;

  private ActivitySupportBinding(@NonNull LinearLayout rootView, @NonNull NavBarView actionBar,
      @NonNull Button btnSendMessage, @NonNull EditText contentEditText,
      @NonNull EditText emailEditText) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnSendMessage = btnSendMessage;
    this.contentEditText = contentEditText;
    this.emailEditText = emailEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView keeps this layout's LinearLayout as the returned root;
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the id of the first child
    // not found.
    missingId: {
      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btnSendMessage;
      Button btnSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMessage == null) {
        break missingId;
      }

      id = R.id.contentEditText;
      // Both text fields must be EditText; a view with this id of another type throws
      // ClassCastException on assignment.
      EditText contentEditText = ViewBindings.findChildViewById(rootView, id);
      if (contentEditText == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      return new ActivitySupportBinding((LinearLayout) rootView, actionBar, btnSendMessage,
          contentEditText, emailEditText);
    }
    // For example, a missing email field yields a message ending in id/emailEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
