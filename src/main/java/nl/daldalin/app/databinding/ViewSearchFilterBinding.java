/*
 * Binds the view_search_filter layout: a ConstraintLayout root holding two FilterToggleButtons,
 * the app's SearchView, a themes carousel, a SearchFilterButton, three LinearLayout containers and
 * a nested ConstraintLayout. A caller gets an instance from either inflate overload, which inflate
 * the layout and call bind, or by calling bind on a root already inflated. bind resolves the nine
 * children one after another and builds the binding only when every one is present, otherwise it
 * throws naming the first missing id. The binding shares no state beyond its final view
 * references.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.FilterToggleButton;
import nl.daldalin.app.ui.controls.search.SearchView;
import nl.daldalin.app.ui.controls.search.filter.SearchFilterButton;
import nl.daldalin.app.ui.controls.search.themes.DiscoverThemesCarouselView;

public final class ViewSearchFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FilterToggleButton distanceFilterToggleButton;

  @NonNull
  public final LinearLayout expandViewContainer;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final LinearLayout sliderContainer;

  @NonNull
  public final DiscoverThemesCarouselView themeCarousel;

  @NonNull
  public final FilterToggleButton timeFilterToggleButton;

  @NonNull
  public final LinearLayout toggleButtonContainer;

  @NonNull
  public final SearchFilterButton toggleFilterButton;

  @NonNull
  public final ConstraintLayout topContainer;

  /**
   * Private, so instances exist only through bind, which passes nine views it has already checked
   * for null.
   */
  private ViewSearchFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FilterToggleButton distanceFilterToggleButton,
      @NonNull LinearLayout expandViewContainer, @NonNull SearchView searchView,
      @NonNull LinearLayout sliderContainer, @NonNull DiscoverThemesCarouselView themeCarousel,
      @NonNull FilterToggleButton timeFilterToggleButton,
      @NonNull LinearLayout toggleButtonContainer, @NonNull SearchFilterButton toggleFilterButton,
      @NonNull ConstraintLayout topContainer) {
    this.rootView = rootView;
    this.distanceFilterToggleButton = distanceFilterToggleButton;
    this.expandViewContainer = expandViewContainer;
    this.searchView = searchView;
    this.sliderContainer = sliderContainer;
    this.themeCarousel = themeCarousel;
    this.timeFilterToggleButton = timeFilterToggleButton;
    this.toggleButtonContainer = toggleButtonContainer;
    this.toggleFilterButton = toggleFilterButton;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater build layout params for it
    // without adding the view; addView below does the attaching, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_search_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchFilterBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      // distanceFilterToggleButton is checked first; if it and a later view are both missing, only
      // this one is named in the error.
      id = R.id.distanceFilterToggleButton;
      FilterToggleButton distanceFilterToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (distanceFilterToggleButton == null) {
        break missingId;
      }

      id = R.id.expandViewContainer;
      LinearLayout expandViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandViewContainer == null) {
        break missingId;
      }

      id = R.id.searchView;
      // SearchView here is the app's own class from its controls package, not the platform widget,
      // so the layout must declare that class for this id or the assignment throws
      // ClassCastException.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.sliderContainer;
      LinearLayout sliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (sliderContainer == null) {
        break missingId;
      }

      id = R.id.themeCarousel;
      // Example: if only themeCarousel is missing, the first four lookups succeed, id stays at
      // R.id.themeCarousel when the break leaves the block, and the message names themeCarousel.
      DiscoverThemesCarouselView themeCarousel = ViewBindings.findChildViewById(rootView, id);
      if (themeCarousel == null) {
        break missingId;
      }

      id = R.id.timeFilterToggleButton;
      // Both toggle buttons share the FilterToggleButton class and differ only by id, so the check
      // here is only that a view of that class exists under this id.
      FilterToggleButton timeFilterToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (timeFilterToggleButton == null) {
        break missingId;
      }

      id = R.id.toggleButtonContainer;
      LinearLayout toggleButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonContainer == null) {
        break missingId;
      }

      id = R.id.toggleFilterButton;
      SearchFilterButton toggleFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleFilterButton == null) {
        break missingId;
      }

      id = R.id.topContainer;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // All nine lookups must pass before the root is cast, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ViewSearchFilterBinding((ConstraintLayout) rootView, distanceFilterToggleButton,
          expandViewContainer, searchView, sliderContainer, themeCarousel, timeFilterToggleButton,
          toggleButtonContainer, toggleFilterButton, topContainer);
    }
    // Reached only through a break, so id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
