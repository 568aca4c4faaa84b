/*
 * Binds the junction_overview_fragment layout. inflate builds the tree and passes its root to
 * bind, which finds the navigation bar and the map view by id and stores them with the
 * RelativeLayout root. A missing view ends in a NullPointerException naming its id, so a returned
 * binding has both fields set.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.mapview.CustomMapLibreView;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class JunctionOverviewFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final CustomMapLibreView mapView;

  /**
   * Called only from bind, after both lookups have returned non-null views.
   */
  private JunctionOverviewFragmentBinding(@NonNull final RelativeLayout rootView,
      @NonNull final NavBarView actionBar, @NonNull final CustomMapLibreView mapView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JunctionOverviewFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JunctionOverviewFragmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attaching is left to addView so the inflater can still use parent for LayoutParams. A true
    // attachToParent with a null parent fails at addView.
    final View root = inflater.inflate(R.layout.junction_overview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JunctionOverviewFragmentBinding bind(@NonNull final View rootView) {
    int id;
    // Lookups run actionBar first, then mapView. If both are missing, the break on the first
    // leaves id as R.id.actionBar, so only that one is reported.
    missingId: {
      id = R.id.actionBar;
      final NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.mapView;
      final CustomMapLibreView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new JunctionOverviewFragmentBinding((RelativeLayout) rootView, actionBar, mapView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
