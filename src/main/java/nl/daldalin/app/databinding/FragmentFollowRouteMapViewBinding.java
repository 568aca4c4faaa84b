/*
 * Maps the fragment_follow_route_map_view layout onto nine typed child views under a FrameLayout
 * root. Both inflate overloads build the tree from the layout resource and pass its root to bind.
 * bind checks the ids one by one in a fixed order and calls the private constructor only after all
 * nine are found. A single absent view makes bind throw a NullPointerException naming that id, so
 * callers never get a partly filled binding.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.IconButton;
import nl.daldalin.app.ui.controls.followroute.FullscreenHeaderView;
import nl.daldalin.app.ui.controls.mapview.CustomMapView;
import nl.daldalin.app.ui.controls.mapview.MapLoadingIndicator;
import nl.daldalin.app.ui.controls.views.CalloutContainerView;
import nl.daldalin.app.ui.controls.views.followroute.RouteLocationFilterView;
import nl.daldalin.app.ui.controls.views.navigation.NavigationHeaderView;

public final class FragmentFollowRouteMapViewBinding implements ViewBinding {
  /**
   * The FrameLayout root returned by getRoot; bind casts the supplied root to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomLeftFrame;

  @NonNull
  public final CalloutContainerView calloutContainer;

  @NonNull
  public final FullscreenHeaderView fullscreenHeader;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final MapLoadingIndicator mapLoadingIndicator;

  @NonNull
  public final CustomMapView mapView;

  @NonNull
  public final NavigationHeaderView navigationHeader;

  @NonNull
  public final IconButton userTrackingCenterButton;

  @NonNull
  public final RouteLocationFilterView vwLocationFilter;

  /**
   * The parameters follow the order of the lookups in bind; the constructor stores them without
   * checks, so only bind supplies non-null values.
   */
  private FragmentFollowRouteMapViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomLeftFrame, @NonNull CalloutContainerView calloutContainer,
      @NonNull FullscreenHeaderView fullscreenHeader, @NonNull ConstraintLayout layoutContainer,
      @NonNull MapLoadingIndicator mapLoadingIndicator, @NonNull CustomMapView mapView,
      @NonNull NavigationHeaderView navigationHeader, @NonNull IconButton userTrackingCenterButton,
      @NonNull RouteLocationFilterView vwLocationFilter) {
    this.rootView = rootView;
    this.bottomLeftFrame = bottomLeftFrame;
    this.calloutContainer = calloutContainer;
    this.fullscreenHeader = fullscreenHeader;
    this.layoutContainer = layoutContainer;
    this.mapLoadingIndicator = mapLoadingIndicator;
    this.mapView = mapView;
    this.navigationHeader = navigationHeader;
    this.userTrackingCenterButton = userTrackingCenterButton;
    this.vwLocationFilter = vwLocationFilter;
  }

  /**
   * Overrides getRoot with the FrameLayout type, which lets callers add views to the root without
   * a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a container.
   */
  @NonNull
  public static FragmentFollowRouteMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowRouteMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the root is never attached here, and the parent, if
    // any, only supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_follow_route_map_view, parent, false);
    // If the flag is true, parent must not be null; addView on a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowRouteMapViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottomLeftFrame;
      FrameLayout bottomLeftFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftFrame == null) {
        break missingId;
      }

      // The id is spelled callout_container; only the field name uses camel case.
      id = R.id.callout_container;
      CalloutContainerView calloutContainer = ViewBindings.findChildViewById(rootView, id);
      if (calloutContainer == null) {
        break missingId;
      }

      id = R.id.fullscreenHeader;
      FullscreenHeaderView fullscreenHeader = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenHeader == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      ConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.mapLoadingIndicator;
      // The assignment casts the found view to the declared type, so a view with this id but of
      // another class throws ClassCastException rather than breaking out of the block.
      MapLoadingIndicator mapLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mapLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.mapView;
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // Uses the same navigation_header id as other layouts; the lookup runs only within this
      // rootView, so those other layouts do not affect it.
      id = R.id.navigation_header;
      NavigationHeaderView navigationHeader = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeader == null) {
        break missingId;
      }

      id = R.id.userTrackingCenterButton;
      IconButton userTrackingCenterButton = ViewBindings.findChildViewById(rootView, id);
      if (userTrackingCenterButton == null) {
        break missingId;
      }

      id = R.id.vwLocationFilter;
      RouteLocationFilterView vwLocationFilter = ViewBindings.findChildViewById(rootView, id);
      if (vwLocationFilter == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentFollowRouteMapViewBinding((FrameLayout) rootView, bottomLeftFrame,
          calloutContainer, fullscreenHeader, layoutContainer, mapLoadingIndicator, mapView,
          navigationHeader, userTrackingCenterButton, vwLocationFilter);
    }
    // id still holds the value set just before the failed lookup; if mapView and vwLocationFilter
    // are both absent, the message names mapView, which is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
