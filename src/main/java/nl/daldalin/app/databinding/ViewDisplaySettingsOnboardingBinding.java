/*
 * Binds the view_display_settings_onboarding layout: a LinearLayout root containing two
 * LinearLayout containers and five RouteLocationFilterButton children. Callers obtain an instance
 * through inflate or bind and then use the public final fields instead of searching the tree
 * themselves. bind checks all seven children in a fixed order and throws on the first one that is
 * missing. This means a binding that exists always has every field set. Unlike the
 * ConstraintLayout-rooted bindings beside it, the root type here is LinearLayout, and getRoot
 * returns that type.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.followroute.RouteLocationFilterButton;

public final class ViewDisplaySettingsOnboardingBinding implements ViewBinding {
  /**
   * Declared as LinearLayout because the root element of this layout is one; getRoot returns this
   * same field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout displayButtonsContainer;

  @NonNull
  public final LinearLayout displayContainer;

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

  private ViewDisplaySettingsOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout displayButtonsContainer, @NonNull LinearLayout displayContainer,
      @NonNull RouteLocationFilterButton expandDisplayButton,
      @NonNull RouteLocationFilterButton fullscreenButton,
      @NonNull RouteLocationFilterButton junctionsButton,
      @NonNull RouteLocationFilterButton listViewButton,
      @NonNull RouteLocationFilterButton locationsButton) {
    this.rootView = rootView;
    this.displayButtonsContainer = displayButtonsContainer;
    this.displayContainer = displayContainer;
    this.expandDisplayButton = expandDisplayButton;
    this.fullscreenButton = fullscreenButton;
    this.junctionsButton = junctionsButton;
    this.listViewButton = listViewButton;
    this.locationsButton = locationsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDisplaySettingsOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDisplaySettingsOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create matching layout params while leaving the attach step
    // to the code below. attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.view_display_settings_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDisplaySettingsOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in order: displayButtonsContainer, displayContainer, expandDisplayButton,
    // fullscreenButton, junctionsButton, listViewButton, locationsButton. id is set just before
    // each search, so for a layout missing only junctionsButton, four lookups succeed and the
    // exception names junctionsButton. The last two buttons are then never looked up.
    missingId: {
      id = R.id.displayButtonsContainer;
      LinearLayout displayButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (displayButtonsContainer == null) {
        break missingId;
      }

      id = R.id.displayContainer;
      LinearLayout displayContainer = ViewBindings.findChildViewById(rootView, id);
      if (displayContainer == null) {
        break missingId;
      }

      id = R.id.expandDisplayButton;
      RouteLocationFilterButton expandDisplayButton = ViewBindings.findChildViewById(rootView, id);
      if (expandDisplayButton == null) {
        break missingId;
      }

      id = R.id.fullscreenButton;
      RouteLocationFilterButton fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.junctionsButton;
      RouteLocationFilterButton junctionsButton = ViewBindings.findChildViewById(rootView, id);
      if (junctionsButton == null) {
        break missingId;
      }

      id = R.id.listViewButton;
      RouteLocationFilterButton listViewButton = ViewBindings.findChildViewById(rootView, id);
      if (listViewButton == null) {
        break missingId;
      }

      id = R.id.locationsButton;
      RouteLocationFilterButton locationsButton = ViewBindings.findChildViewById(rootView, id);
      if (locationsButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a ConstraintLayout root would throw
      // ClassCastException here even if all seven children were found.
      return new ViewDisplaySettingsOnboardingBinding((LinearLayout) rootView,
          displayButtonsContainer, displayContainer, expandDisplayButton, fullscreenButton,
          junctionsButton, listViewButton, locationsButton);
    }
    // getResourceName turns the failing integer ID into its readable package:type/entry name for
    // the message. It is reached only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
