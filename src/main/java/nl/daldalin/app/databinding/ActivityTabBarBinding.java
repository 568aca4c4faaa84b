/*
 * Binds the tab bar activity layout: a LinearLayout root holding an app bar, a bottom navigation
 * view, a QR button and a title. bind looks up the four children in that order and throws, naming
 * the first absent one; both inflate overloads create the tree and pass it to bind.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import nl.daldalin.app.R;

public final class ActivityTabBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appBar;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ImageButton qrButton;

  @NonNull
  public final TextView title;

  private ActivityTabBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout appBar,
      @NonNull BottomNavigationView navView, @NonNull ImageButton qrButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.navView = navView;
    this.qrButton = qrButton;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root's layout attributes resolve while inflate
    // still returns the LinearLayout; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_tab_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabBarBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so on a break id is the missing view's id and the later
    // lookups are skipped.
    missingId: {
      id = R.id.appBar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.qrButton;
      ImageButton qrButton = ViewBindings.findChildViewById(rootView, id);
      if (qrButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException.
      return new ActivityTabBarBinding((LinearLayout) rootView, appBar, navView, qrButton, title);
    }
    // For example, a missing navigation view gives a message ending in id/nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
