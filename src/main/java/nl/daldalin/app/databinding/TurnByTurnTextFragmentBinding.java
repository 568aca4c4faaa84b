/*
 * Binds the turn_by_turn_text_fragment layout, exposing its RelativeLayout root, a NavBarView
 * under the id actionBar, and a ListView. Callers get an instance only through inflate or bind.
 * bind checks actionBar before listView and throws a NullPointerException naming the first id that
 * has no matching view.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class TurnByTurnTextFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final ListView listView;

  private TurnByTurnTextFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull NavBarView actionBar, @NonNull ListView listView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TurnByTurnTextFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from a container and stays
    // detached, so the caller is responsible for placing getRoot() in the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TurnByTurnTextFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.turn_by_turn_text_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TurnByTurnTextFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.actionBar;
      // A view carrying the actionBar id but of another class is not reported as missing; the
      // implied cast on this assignment throws ClassCastException instead.
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new TurnByTurnTextFragmentBinding((RelativeLayout) rootView, actionBar, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
