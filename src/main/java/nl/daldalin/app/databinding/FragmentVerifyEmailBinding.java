/*
 * Gives typed access to the fragment_verify_email layout: two buttons and a label under a
 * LinearLayout root. inflate builds the tree and delegates to bind. bind looks up the three IDs in
 * order and throws on the first one not found, so a returned binding never holds a null field.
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

public final class FragmentVerifyEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonLogout;

  @NonNull
  public final Button buttonSendEmail;

  @NonNull
  public final TextView resentEmailLabel;

  private FragmentVerifyEmailBinding(@NonNull LinearLayout rootView, @NonNull Button buttonLogout,
      @NonNull Button buttonSendEmail, @NonNull TextView resentEmailLabel) {
    this.rootView = rootView;
    this.buttonLogout = buttonLogout;
    this.buttonSendEmail = buttonSendEmail;
    this.resentEmailLabel = resentEmailLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false. The root is
    // added to the parent below, and only when asked, so attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_verify_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerifyEmailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a shared failure exit: each failed lookup breaks out of it, skips
    // the constructor call and falls through to the throw, with id left at the failing ID.
    missingId: {
      id = R.id.buttonLogout;
      Button buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      // If buttonSendEmail and resentEmailLabel are both absent, the exception names
      // buttonSendEmail, because it is checked first and the break leaves id at its value.
      id = R.id.buttonSendEmail;
      Button buttonSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendEmail == null) {
        break missingId;
      }

      id = R.id.resentEmailLabel;
      TextView resentEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (resentEmailLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a tree with a different root type throws
      // ClassCastException.
      return new FragmentVerifyEmailBinding((LinearLayout) rootView, buttonLogout, buttonSendEmail,
          resentEmailLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
