/*
 * Binds the view_my_routes_display_toggle layout, a LinearLayout root holding three
 * MyRouteDisplayButton children, to typed fields. Both inflate overloads end in bind. bind looks
 * up each child by id in a fixed order and builds the instance only when all three are found.
 * Otherwise it throws, naming the first id that could not be found. Callers then use the public
 * button fields and get the root through getRoot.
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
import nl.daldalin.app.ui.controls.myroutes.MyRouteDisplayButton;

public final class ViewMyRoutesDisplayToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once by the constructor and never null, because bind throws before construction if this
   * child is absent.
   */
  @NonNull
  public final MyRouteDisplayButton buttonCycled;

  @NonNull
  public final MyRouteDisplayButton buttonFavorites;

  @NonNull
  public final MyRouteDisplayButton buttonPremium;

  private ViewMyRoutesDisplayToggleBinding(@NonNull LinearLayout rootView,
      @NonNull MyRouteDisplayButton buttonCycled, @NonNull MyRouteDisplayButton buttonFavorites,
      @NonNull MyRouteDisplayButton buttonPremium) {
    this.rootView = rootView;
    this.buttonCycled = buttonCycled;
    this.buttonFavorites = buttonFavorites;
    this.buttonPremium = buttonPremium;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyRoutesDisplayToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout attributes from the resource are not applied and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyRoutesDisplayToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attaching happens
    // separately below, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_my_routes_display_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyRoutesDisplayToggleBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so after a break it names the first missing child.
    // For example, if buttonFavorites is absent, the block exits there and buttonPremium is never
    // looked up.
    missingId: {
      id = R.id.buttonCycled;
      MyRouteDisplayButton buttonCycled = ViewBindings.findChildViewById(rootView, id);
      if (buttonCycled == null) {
        break missingId;
      }

      id = R.id.buttonFavorites;
      MyRouteDisplayButton buttonFavorites = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorites == null) {
        break missingId;
      }

      id = R.id.buttonPremium;
      MyRouteDisplayButton buttonPremium = ViewBindings.findChildViewById(rootView, id);
      if (buttonPremium == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ViewMyRoutesDisplayToggleBinding((LinearLayout) rootView, buttonCycled,
          buttonFavorites, buttonPremium);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
