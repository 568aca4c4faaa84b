/*
 * Binds layout_location_filter_view, a ConstraintLayout holding the route screen's filter buttons
 * and their containers. inflate builds the tree and calls bind, which looks up twelve child views
 * by id in a fixed order. bind stops at the first one not found and throws a NullPointerException
 * naming it. Only when all twelve are present does it build the binding, whose public final fields
 * and getRoot then give typed access without further lookups.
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
import nl.daldalin.app.ui.controls.views.followroute.RouteLocationFilterButton;
import nl.daldalin.app.ui.controls.views.followroute.RouteLocationFilterContainer;

public final class LayoutLocationFilterViewBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with its concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is non-null once bind returns. Eight are RouteLocationFilterButton, three
   * are RouteLocationFilterContainer and one is a LinearLayout.
   */
  @NonNull
  public final RouteLocationFilterButton batteryButton;

  @NonNull
  public final RouteLocationFilterContainer compassContainer;

  /**
   * Typed as a plain LinearLayout, so code using it sees only LinearLayout methods, unlike the
   * three container fields of the custom type.
   */
  @NonNull
  public final LinearLayout displayButtonsContainer;

  @NonNull
  public final RouteLocationFilterContainer displayContainer;

  @NonNull
  public final RouteLocationFilterContainer ecoContainer;

  @NonNull
  public final RouteLocationFilterButton expandDisplayButton;

  @NonNull
  public final RouteLocationFilterButton fullscreenButton;

  @NonNull
  public final RouteLocationFilterButton junctionsButton;

  @NonNull
  public final RouteLocationFilterButton listViewButton;

  @NonNull
  public final RouteLocationFilterButton locationsButton;

  @NonNull
  public final RouteLocationFilterButton routeOverviewButton;

  @NonNull
  public final RouteLocationFilterButton userTrackingButton;

  /**
   * The parameter order matches both the field order and the lookup order in bind. Swapping two
   * arguments of the same type, such as two buttons, would still compile but would bind the wrong
   * views.
   */
  private LayoutLocationFilterViewBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final RouteLocationFilterButton batteryButton,
      @NonNull final RouteLocationFilterContainer compassContainer,
      @NonNull final LinearLayout displayButtonsContainer,
      @NonNull final RouteLocationFilterContainer displayContainer,
      @NonNull final RouteLocationFilterContainer ecoContainer,
      @NonNull final RouteLocationFilterButton expandDisplayButton,
      @NonNull final RouteLocationFilterButton fullscreenButton,
      @NonNull final RouteLocationFilterButton junctionsButton,
      @NonNull final RouteLocationFilterButton listViewButton,
      @NonNull final RouteLocationFilterButton locationsButton,
      @NonNull final RouteLocationFilterButton routeOverviewButton,
      @NonNull final RouteLocationFilterButton userTrackingButton) {
    this.rootView = rootView;
    this.batteryButton = batteryButton;
    this.compassContainer = compassContainer;
    this.displayButtonsContainer = displayButtonsContainer;
    this.displayContainer = displayContainer;
    this.ecoContainer = ecoContainer;
    this.expandDisplayButton = expandDisplayButton;
    this.fullscreenButton = fullscreenButton;
    this.junctionsButton = junctionsButton;
    this.listViewButton = listViewButton;
    this.locationsButton = locationsButton;
    this.routeOverviewButton = routeOverviewButton;
    this.userTrackingButton = userTrackingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocationFilterViewBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller adds the returned root wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocationFilterViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent supplies LayoutParams only; attaching is done below by addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    final View root = inflater.inflate(R.layout.layout_location_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocationFilterViewBinding bind(@NonNull final View rootView) {
    int id;
    // The twelve lookups run in alphabetical order of field name. When several views are missing,
    // only the first in that order is reported. For example, if both compassContainer and
    // ecoContainer are absent, id holds R.id.compassContainer after the break.
    missingId: {
      id = R.id.batteryButton;
      // Each lookup's result is assigned to the declared view type, so a view of another type
      // under this id throws ClassCastException here rather than later.
      final RouteLocationFilterButton batteryButton = ViewBindings.findChildViewById(rootView, id);
      if (batteryButton == null) {
        break missingId;
      }

      id = R.id.compassContainer;
      final RouteLocationFilterContainer compassContainer = ViewBindings.findChildViewById(rootView, id);
      if (compassContainer == null) {
        break missingId;
      }

      id = R.id.displayButtonsContainer;
      final LinearLayout displayButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (displayButtonsContainer == null) {
        break missingId;
      }

      id = R.id.displayContainer;
      final RouteLocationFilterContainer displayContainer = ViewBindings.findChildViewById(rootView, id);
      if (displayContainer == null) {
        break missingId;
      }

      id = R.id.ecoContainer;
      final RouteLocationFilterContainer ecoContainer = ViewBindings.findChildViewById(rootView, id);
      if (ecoContainer == null) {
        break missingId;
      }

      id = R.id.expandDisplayButton;
      final RouteLocationFilterButton expandDisplayButton = ViewBindings.findChildViewById(rootView, id);
      if (expandDisplayButton == null) {
        break missingId;
      }

      id = R.id.fullscreenButton;
      final RouteLocationFilterButton fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.junctionsButton;
      final RouteLocationFilterButton junctionsButton = ViewBindings.findChildViewById(rootView, id);
      if (junctionsButton == null) {
        break missingId;
      }

      id = R.id.listViewButton;
      final RouteLocationFilterButton listViewButton = ViewBindings.findChildViewById(rootView, id);
      if (listViewButton == null) {
        break missingId;
      }

      id = R.id.locationsButton;
      final RouteLocationFilterButton locationsButton = ViewBindings.findChildViewById(rootView, id);
      if (locationsButton == null) {
        break missingId;
      }

      id = R.id.routeOverviewButton;
      final RouteLocationFilterButton routeOverviewButton = ViewBindings.findChildViewById(rootView, id);
      if (routeOverviewButton == null) {
        break missingId;
      }

      id = R.id.userTrackingButton;
      final RouteLocationFilterButton userTrackingButton = ViewBindings.findChildViewById(rootView, id);
      if (userTrackingButton == null) {
        break missingId;
      }

      // Reached only after all twelve checks passed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutLocationFilterViewBinding((ConstraintLayout) rootView, batteryButton,
          compassContainer, displayButtonsContainer, displayContainer, ecoContainer,
          expandDisplayButton, fullscreenButton, junctionsButton, listViewButton, locationsButton,
          routeOverviewButton, userTrackingButton);
    }
    // getResourceName gives the full "package:type/entry" form, e.g.
    // "nl.daldalin.app:id/batteryButton".
    final String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a handler catching a different exception type does
    // not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
