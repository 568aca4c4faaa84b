/*
 * Wraps the poi_detail_fragment layout in an object whose public final fields point at its child
 * views, so callers reach each view without their own findViewById calls. Both inflate overloads
 * end in bind. bind looks up every child by id in a fixed order and builds the object only when
 * all of them are found; the first absent id stops the lookup and is reported in a
 * NullPointerException. The root is kept private and handed out through getRoot as a
 * ConstraintLayout, so the layout's top-level element must be of that type. Each call yields a new
 * object over the views it was given.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.OutlineButton;
import nl.daldalin.app.ui.controls.buttons.StdButton;
import nl.daldalin.app.ui.controls.location.AudioPinButton;
import nl.daldalin.app.ui.controls.location.FacilitiesView;
import nl.daldalin.app.ui.controls.location.OpeninghoursView;
import nl.daldalin.app.ui.controls.mapview.CustomMapView;
import nl.daldalin.app.ui.controls.pager.PagerDotsView;
import nl.daldalin.app.ui.controls.routes.RouteDescriptionTextView;
import nl.daldalin.app.ui.controls.views.locations.LocationIdView;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

import objects.ClickableViewPager;

/**
 * Holds references only: it creates no views itself and changes none of the views it points to, so
 * binding the same tree twice gives two objects over the same views.
 */
public final class PoiDetailFragmentBinding implements ViewBinding {
  /**
   * Top of the bound tree. It is private, so it is reachable only through getRoot, which returns
   * it with its ConstraintLayout type rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is a child that bind found by id. bind creates the object only after
   * every lookup succeeded, so none of these fields is null once a binding exists. The fields are
   * final, so a binding keeps pointing at the same views even if the tree is rearranged later.
   */
  @NonNull
  public final NavBarView actionBar;

  /**
   * Fields use the app's own view classes where the layout does, so callers can reach their
   * methods without a cast.
   */
  @NonNull
  public final AudioPinButton audioPinView;

  @NonNull
  public final RelativeLayout callContainer;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final TextView callTextView;

  @NonNull
  public final TextView carouselCaptionTextView;

  @NonNull
  public final ClickableViewPager carouselViewPager;

  @NonNull
  public final LinearLayout contactTagContainer;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final RouteDescriptionTextView descriptionDetailTextView;

  @NonNull
  public final LinearLayout facilitiesContainer;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View fourthLineView;

  @NonNull
  public final ImageButton fullScreenIcon;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final LocationIdView locationPinView;

  @NonNull
  public final CustomMapView mapView;

  @NonNull
  public final LinearLayout navigationButtonContainer;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final OpeninghoursView openingHourView;

  @NonNull
  public final LinearLayout openingHoursContainer;

  @NonNull
  public final TextView openingHoursTextView;

  @NonNull
  public final OutlineButton readMoreBtn;

  @NonNull
  public final StdButton routeToJunctionButton;

  @NonNull
  public final StdButton routeToPoiButton;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final FacilitiesView uspTagContainer;

  @NonNull
  public final PagerDotsView viewPagerCountDots;

  @NonNull
  public final RelativeLayout websiteContainer;

  @NonNull
  public final ImageView websiteIcon;

  @NonNull
  public final TextView websiteTextView;

  /**
   * Private, so a binding can be made only through bind, which passes views it has already checked
   * for null. It copies each reference into the matching field and does nothing else.
   */
  private PoiDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavBarView actionBar, @NonNull AudioPinButton audioPinView,
      @NonNull RelativeLayout callContainer, @NonNull ImageView callIcon,
      @NonNull TextView callTextView, @NonNull TextView carouselCaptionTextView,
      @NonNull ClickableViewPager carouselViewPager,
      @NonNull LinearLayout contactTagContainer, @NonNull LinearLayout contentView,
      @NonNull RouteDescriptionTextView descriptionDetailTextView,
      @NonNull LinearLayout facilitiesContainer, @NonNull View fourthLineView,
      @NonNull ImageButton fullScreenIcon, @NonNull RelativeLayout imageContainer,
      @NonNull LocationIdView locationPinView, @NonNull CustomMapView mapView,
      @NonNull LinearLayout navigationButtonContainer, @NonNull NestedScrollView nestedScrollView,
      @NonNull OpeninghoursView openingHourView, @NonNull LinearLayout openingHoursContainer,
      @NonNull TextView openingHoursTextView, @NonNull OutlineButton readMoreBtn,
      @NonNull StdButton routeToJunctionButton, @NonNull StdButton routeToPoiButton,
      @NonNull TextView subTitleTextView, @NonNull TextView titleTextView,
      @NonNull FacilitiesView uspTagContainer, @NonNull PagerDotsView viewPagerCountDots,
      @NonNull RelativeLayout websiteContainer, @NonNull ImageView websiteIcon,
      @NonNull TextView websiteTextView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.audioPinView = audioPinView;
    this.callContainer = callContainer;
    this.callIcon = callIcon;
    this.callTextView = callTextView;
    this.carouselCaptionTextView = carouselCaptionTextView;
    this.carouselViewPager = carouselViewPager;
    this.contactTagContainer = contactTagContainer;
    this.contentView = contentView;
    this.descriptionDetailTextView = descriptionDetailTextView;
    this.facilitiesContainer = facilitiesContainer;
    this.fourthLineView = fourthLineView;
    this.fullScreenIcon = fullScreenIcon;
    this.imageContainer = imageContainer;
    this.locationPinView = locationPinView;
    this.mapView = mapView;
    this.navigationButtonContainer = navigationButtonContainer;
    this.nestedScrollView = nestedScrollView;
    this.openingHourView = openingHourView;
    this.openingHoursContainer = openingHoursContainer;
    this.openingHoursTextView = openingHoursTextView;
    this.readMoreBtn = readMoreBtn;
    this.routeToJunctionButton = routeToJunctionButton;
    this.routeToPoiButton = routeToPoiButton;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
    this.uspTagContainer = uspTagContainer;
    this.viewPagerCountDots = viewPagerCountDots;
    this.websiteContainer = websiteContainer;
    this.websiteIcon = websiteIcon;
    this.websiteTextView = websiteTextView;
  }

  /**
   * Narrows the View return type declared by ViewBinding.getRoot to ConstraintLayout for callers
   * that hold this class.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The layout root therefore gets no LayoutParams from
   * a container, and the caller must add the result to one itself if needed.
   */
  @NonNull
  public static PoiDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to LayoutInflater even when attachToParent is true. The parent is then used only
   * to build LayoutParams for the root from its XML attributes, and adding happens separately
   * below. When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static PoiDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.poi_detail_fragment, parent, false);
    if (attachToParent) {
      // bind runs after the view has been added. If a lookup then fails, the exception is thrown
      // with the new view already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go through ViewBindings.findChildViewById, which searches the descendants of rootView,
   * not rootView itself. The cast to ConstraintLayout runs only after every lookup has succeeded,
   * and it throws ClassCastException if rootView is of another type.
   */
  @NonNull
  public static PoiDetailFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // A successful pass returns from inside the block, so the lines after it run only when a break
    // was taken.
    missingId: {
      // Ids are checked top to bottom in this order. If both actionBar and mapView are absent,
      // only actionBar is named in the exception.
      id = R.id.actionBar;
      // The result is typed by the assignment target. A view with this id whose class does not
      // match NavBarView fails here with ClassCastException rather than producing null.
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.audioPinView;
      AudioPinButton audioPinView = ViewBindings.findChildViewById(rootView, id);
      if (audioPinView == null) {
        break missingId;
      }

      // Ids such as call_container keep the layout's own spelling while the fields are camel case;
      // the lookup depends only on the id constant.
      id = R.id.call_container;
      RelativeLayout callContainer = ViewBindings.findChildViewById(rootView, id);
      if (callContainer == null) {
        break missingId;
      }

      id = R.id.call_icon;
      ImageView callIcon = ViewBindings.findChildViewById(rootView, id);
      if (callIcon == null) {
        break missingId;
      }

      id = R.id.call_textView;
      TextView callTextView = ViewBindings.findChildViewById(rootView, id);
      if (callTextView == null) {
        break missingId;
      }

      id = R.id.carouselCaptionTextView;
      TextView carouselCaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (carouselCaptionTextView == null) {
        break missingId;
      }

      id = R.id.carouselViewPager;
      ClickableViewPager carouselViewPager = ViewBindings.findChildViewById(rootView, id);
      if (carouselViewPager == null) {
        break missingId;
      }

      id = R.id.contactTagContainer;
      LinearLayout contactTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactTagContainer == null) {
        break missingId;
      }

      id = R.id.contentView;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.descriptionDetailTextView;
      RouteDescriptionTextView descriptionDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionDetailTextView == null) {
        break missingId;
      }

      id = R.id.facilitiesContainer;
      LinearLayout facilitiesContainer = ViewBindings.findChildViewById(rootView, id);
      if (facilitiesContainer == null) {
        break missingId;
      }

      id = R.id.fourthLineView;
      // Typed as plain View, so a view of any class with this id passes the lookup.
      View fourthLineView = ViewBindings.findChildViewById(rootView, id);
      if (fourthLineView == null) {
        break missingId;
      }

      id = R.id.fullScreenIcon;
      ImageButton fullScreenIcon = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenIcon == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.locationPinView;
      LocationIdView locationPinView = ViewBindings.findChildViewById(rootView, id);
      if (locationPinView == null) {
        break missingId;
      }

      id = R.id.mapView;
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.navigationButtonContainer;
      LinearLayout navigationButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationButtonContainer == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.openingHourView;
      OpeninghoursView openingHourView = ViewBindings.findChildViewById(rootView, id);
      if (openingHourView == null) {
        break missingId;
      }

      id = R.id.openingHoursContainer;
      LinearLayout openingHoursContainer = ViewBindings.findChildViewById(rootView, id);
      if (openingHoursContainer == null) {
        break missingId;
      }

      id = R.id.openingHoursTextView;
      TextView openingHoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (openingHoursTextView == null) {
        break missingId;
      }

      id = R.id.readMoreBtn;
      OutlineButton readMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (readMoreBtn == null) {
        break missingId;
      }

      id = R.id.routeToJunctionButton;
      StdButton routeToJunctionButton = ViewBindings.findChildViewById(rootView, id);
      if (routeToJunctionButton == null) {
        break missingId;
      }

      id = R.id.routeToPoiButton;
      StdButton routeToPoiButton = ViewBindings.findChildViewById(rootView, id);
      if (routeToPoiButton == null) {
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

      id = R.id.uspTagContainer;
      FacilitiesView uspTagContainer = ViewBindings.findChildViewById(rootView, id);
      if (uspTagContainer == null) {
        break missingId;
      }

      id = R.id.viewPagerCountDots;
      PagerDotsView viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      id = R.id.website_container;
      RelativeLayout websiteContainer = ViewBindings.findChildViewById(rootView, id);
      if (websiteContainer == null) {
        break missingId;
      }

      id = R.id.website_icon;
      ImageView websiteIcon = ViewBindings.findChildViewById(rootView, id);
      if (websiteIcon == null) {
        break missingId;
      }

      id = R.id.website_textView;
      TextView websiteTextView = ViewBindings.findChildViewById(rootView, id);
      if (websiteTextView == null) {
        break missingId;
      }

      // Every local is non-null here. Arguments must follow the constructor's parameter order, and
      // many share a type (several TextView, LinearLayout and RelativeLayout). Swapping two of
      // them would still compile but would bind views to the wrong fields.
      return new PoiDetailFragmentBinding((ConstraintLayout) rootView, actionBar, audioPinView,
          callContainer, callIcon, callTextView, carouselCaptionTextView, carouselViewPager,
          contactTagContainer, contentView, descriptionDetailTextView, facilitiesContainer,
          fourthLineView, fullScreenIcon, imageContainer, locationPinView, mapView,
          navigationButtonContainer, nestedScrollView, openingHourView, openingHoursContainer,
          openingHoursTextView, readMoreBtn, routeToJunctionButton, routeToPoiButton,
          subTitleTextView, titleTextView, uspTagContainer, viewPagerCountDots, websiteContainer,
          websiteIcon, websiteTextView);
    }
    // id still holds the id of the failed lookup. getResourceName gives the full
    // "package:type/entry" form, for example "nl.daldalin.app:id/actionBar" when the action
    // bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate get either a complete
    // binding or an exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
