/*
 * Wraps the route_detail_fragment layout and holds its root RelativeLayout and twenty-four child
 * views as final typed fields. Many of these are app-specific controls such as CustomMapView,
 * RouteImageCarousel, PagerDotsView, PremiumRouteBlockingOverlay and ResumeButtons. inflate builds
 * the view tree and hands it to bind. bind looks the children up by resource ID in field order and
 * throws on the first one missing from the tree. The constructor is private and called only from
 * bind, so a binding exists only when every listed child was found.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.OutlineButton;
import nl.daldalin.app.ui.controls.buttons.StdButton;
import nl.daldalin.app.ui.controls.mapview.CustomMapView;
import nl.daldalin.app.ui.controls.pager.PagerDotsView;
import nl.daldalin.app.ui.controls.routes.RouteAccessoriesView;
import nl.daldalin.app.ui.controls.routes.RouteDescriptionTextView;
import nl.daldalin.app.ui.controls.routes.RouteInfoView;
import nl.daldalin.app.ui.controls.routes.premium.PremiumRouteBanner;
import nl.daldalin.app.ui.controls.routes.premium.PremiumRouteBlockingOverlay;
import nl.daldalin.app.ui.controls.views.carousel.RouteImageCarousel;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;
import nl.daldalin.app.ui.main.ResumeButtons;

public final class RouteDetailFragmentBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. It is the same view bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final RouteImageCarousel carouselViewPager;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final RouteDescriptionTextView descriptionDetailTextView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Declared as plain View, so the lookup accepts any view class with this ID, and callers get
   * only the base View API.
   */
  @NonNull
  public final View lineView2;

  @NonNull
  public final RecyclerView locationsListView;

  @NonNull
  public final CustomMapView mapView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LinearLayout poiList;

  @NonNull
  public final TextView poiTextView;

  @NonNull
  public final PremiumRouteBanner premiumRouteBanner;

  @NonNull
  public final PremiumRouteBlockingOverlay premiumRouteOverlay;

  @NonNull
  public final OutlineButton readMoreBtn;

  /**
   * Typed with ResumeButtons from the main UI package. The layout view with ID
   * resumeButtonContainer must be that class or a subclass.
   */
  @NonNull
  public final ResumeButtons resumeButtonContainer;

  /**
   * The spelling matches the R.id.routeAccessoiriesView constant used in bind. Changing the layout
   * ID means changing that constant too.
   */
  @NonNull
  public final RouteAccessoriesView routeAccessoiriesView;

  @NonNull
  public final RouteInfoView routeInfoView;

  @NonNull
  public final ImageView sponsoredRouteImage;

  @NonNull
  public final TextView sponsoredRouteTextView;

  @NonNull
  public final RelativeLayout sponsoredRouteView;

  @NonNull
  public final StdButton startRouteButton;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final PagerDotsView viewPagerCountDots;

  /**
   * Arguments follow the same order as the fields and as the call in bind. Many share a type, such
   * as the five plain TextViews, so swapping two positions would still compile but would bind the
   * wrong views.
   */
  private RouteDetailFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull NavBarView actionBar, @NonNull RouteImageCarousel carouselViewPager,
      @NonNull LinearLayout contentView,
      @NonNull RouteDescriptionTextView descriptionDetailTextView,
      @NonNull TextView descriptionTextView, @NonNull View lineView2,
      @NonNull RecyclerView locationsListView, @NonNull CustomMapView mapView,
      @NonNull NestedScrollView nestedScrollView, @NonNull LinearLayout poiList,
      @NonNull TextView poiTextView, @NonNull PremiumRouteBanner premiumRouteBanner,
      @NonNull PremiumRouteBlockingOverlay premiumRouteOverlay, @NonNull OutlineButton readMoreBtn,
      @NonNull ResumeButtons resumeButtonContainer,
      @NonNull RouteAccessoriesView routeAccessoiriesView, @NonNull RouteInfoView routeInfoView,
      @NonNull ImageView sponsoredRouteImage, @NonNull TextView sponsoredRouteTextView,
      @NonNull RelativeLayout sponsoredRouteView, @NonNull StdButton startRouteButton,
      @NonNull TextView subTitleTextView, @NonNull TextView titleTextView,
      @NonNull PagerDotsView viewPagerCountDots) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.carouselViewPager = carouselViewPager;
    this.contentView = contentView;
    this.descriptionDetailTextView = descriptionDetailTextView;
    this.descriptionTextView = descriptionTextView;
    this.lineView2 = lineView2;
    this.locationsListView = locationsListView;
    this.mapView = mapView;
    this.nestedScrollView = nestedScrollView;
    this.poiList = poiList;
    this.poiTextView = poiTextView;
    this.premiumRouteBanner = premiumRouteBanner;
    this.premiumRouteOverlay = premiumRouteOverlay;
    this.readMoreBtn = readMoreBtn;
    this.resumeButtonContainer = resumeButtonContainer;
    this.routeAccessoiriesView = routeAccessoiriesView;
    this.routeInfoView = routeInfoView;
    this.sponsoredRouteImage = sponsoredRouteImage;
    this.sponsoredRouteTextView = sponsoredRouteTextView;
    this.sponsoredRouteView = sponsoredRouteView;
    this.startRouteButton = startRouteButton;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
    this.viewPagerCountDots = viewPagerCountDots;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent supplies layout params and nothing is attached, which leaves
    // placement to the caller via getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the inflater returns the layout root and not the
    // parent. When a parent is given, the inflater still uses it to create fitting layout params.
    View root = inflater.inflate(R.layout.route_detail_fragment, parent, false);
    if (attachToParent) {
      // Manual attach after inflation. It requires a non-null parent, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first, so a break leaves it pointing at the missing child. With
    // twenty-four checks in field order, a layout without mapView passes the first seven and
    // breaks on the eighth. The remaining sixteen IDs are never looked up.
    missingId: {
      id = R.id.actionBar;
      // Each lookup is an independent search under rootView, so the order only decides which ID is
      // reported when several are missing.
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.carouselViewPager;
      RouteImageCarousel carouselViewPager = ViewBindings.findChildViewById(rootView, id);
      if (carouselViewPager == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.descriptionDetailTextView;
      // The lookup's generic return is cast to the declared type on assignment. A view with this
      // ID but of another class raises ClassCastException here, not the missing-view exception.
      RouteDescriptionTextView descriptionDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDetailTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.lineView2;
      View lineView2 = ViewBindings.findChildViewById(rootView, id);
      if (lineView2 == null) {
        break missingId;
      }

      id = R.id.locationsListView;
      RecyclerView locationsListView = ViewBindings.findChildViewById(rootView, id);
      if (locationsListView == null) {
        break missingId;
      }

      id = R.id.mapView;
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The ID nested_scroll_view fills the nestedScrollView field. Only this constant, not the
      // field name, has to match the layout.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.poiList;
      LinearLayout poiList = ViewBindings.findChildViewById(rootView, id);
      if (poiList == null) {
        break missingId;
      }

      id = R.id.poiTextView;
      TextView poiTextView = ViewBindings.findChildViewById(rootView, id);
      if (poiTextView == null) {
        break missingId;
      }

      id = R.id.premiumRouteBanner;
      PremiumRouteBanner premiumRouteBanner = ViewBindings.findChildViewById(rootView, id);
      if (premiumRouteBanner == null) {
        break missingId;
      }

      id = R.id.premiumRouteOverlay;
      // Required like every other child. A layout variant without it cannot be bound at all,
      // because no field here is optional.
      PremiumRouteBlockingOverlay premiumRouteOverlay = ViewBindings.findChildViewById(rootView, id);
      if (premiumRouteOverlay == null) {
        break missingId;
      }

      id = R.id.readMoreBtn;
      OutlineButton readMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (readMoreBtn == null) {
        break missingId;
      }

      id = R.id.resumeButtonContainer;
      ResumeButtons resumeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (resumeButtonContainer == null) {
        break missingId;
      }

      id = R.id.routeAccessoiriesView;
      RouteAccessoriesView routeAccessoiriesView = ViewBindings.findChildViewById(rootView, id);
      if (routeAccessoiriesView == null) {
        break missingId;
      }

      id = R.id.routeInfoView;
      RouteInfoView routeInfoView = ViewBindings.findChildViewById(rootView, id);
      if (routeInfoView == null) {
        break missingId;
      }

      id = R.id.sponsoredRouteImage;
      ImageView sponsoredRouteImage = ViewBindings.findChildViewById(rootView, id);
      if (sponsoredRouteImage == null) {
        break missingId;
      }

      id = R.id.sponsoredRouteTextView;
      TextView sponsoredRouteTextView = ViewBindings.findChildViewById(rootView, id);
      if (sponsoredRouteTextView == null) {
        break missingId;
      }

      id = R.id.sponsoredRouteView;
      RelativeLayout sponsoredRouteView = ViewBindings.findChildViewById(rootView, id);
      if (sponsoredRouteView == null) {
        break missingId;
      }

      id = R.id.startRouteButton;
      StdButton startRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (startRouteButton == null) {
        break missingId;
      }

      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.viewPagerCountDots;
      // Last check; passing it means every argument to the constructor below is non-null.
      PagerDotsView viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned views. The cast throws
      // ClassCastException if rootView is not a RelativeLayout.
      return new RouteDetailFragmentBinding((RelativeLayout) rootView, actionBar,
          carouselViewPager, contentView, descriptionDetailTextView, descriptionTextView, lineView2,
          locationsListView, mapView, nestedScrollView, poiList, poiTextView, premiumRouteBanner,
          premiumRouteOverlay, readMoreBtn, resumeButtonContainer, routeAccessoiriesView,
          routeInfoView, sponsoredRouteImage, sponsoredRouteTextView, sponsoredRouteView,
          startRouteButton, subTitleTextView, titleTextView, viewPagerCountDots);
    }
    // Turns the missing view's numeric ID into its resource name, so the message reads like
    // nl.daldalin.app:id/mapView rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
