/*
 * Binds the route-to fragment layout: a RelativeLayout root with a CustomMapLibreView map, a
 * navigation header, a route-to-junction button and a warning view. bind resolves the four
 * children in that order and throws, naming the first it cannot find. Both inflate overloads
 * create the tree and hand it to bind, which also serves trees inflated elsewhere.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.mapview.CustomMapLibreView;
import nl.daldalin.app.ui.controls.views.navigation.NavigationHeaderView;
import nl.daldalin.app.ui.controls.views.warning.WarningView;

public final class FragmentRouteToBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMapLibreView mapView;

  @NonNull
  public final NavigationHeaderView navigationHeader;

  @NonNull
  public final Button routeToJunctionButton;

  @NonNull
  public final WarningView warningView;

  private FragmentRouteToBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMapLibreView mapView, @NonNull NavigationHeaderView navigationHeader,
      @NonNull Button routeToJunctionButton, @NonNull WarningView warningView) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.navigationHeader = navigationHeader;
    this.routeToJunctionButton = routeToJunctionButton;
    this.warningView = warningView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteToBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so there are no layout parameters from a parent and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout attributes; addView below attaches so the returned root
    // is the RelativeLayout, and attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_route_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteToBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup; a break leaves it at the first missing child and skips the
    // lookups after it.
    missingId: {
      id = R.id.mapView;
      // The map view must be a CustomMapLibreView; a view with this id of another type throws
      // ClassCastException instead of breaking out.
      CustomMapLibreView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.navigation_header;
      NavigationHeaderView navigationHeader = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeader == null) {
        break missingId;
      }

      id = R.id.routeToJunctionButton;
      Button routeToJunctionButton = ViewBindings.findChildViewById(rootView, id);
      if (routeToJunctionButton == null) {
        break missingId;
      }

      id = R.id.warningView;
      WarningView warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      return new FragmentRouteToBinding((RelativeLayout) rootView, mapView, navigationHeader,
          routeToJunctionButton, warningView);
    }
    // For example, a missing warning view gives a message ending in id/warningView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
