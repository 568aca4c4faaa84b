/*
 * Binds the fragment_map_search layout to typed fields: a search button, a loading indicator and a
 * map view under a ConstraintLayout root. Both inflate overloads lead into bind, which finds the
 * three views in order. It throws a NullPointerException naming the first id it cannot find;
 * otherwise it returns a binding whose fields are all set.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.StdButton;
import nl.daldalin.app.ui.controls.mapview.CustomMapView;
import nl.daldalin.app.ui.controls.mapview.MapLoadingIndicator;

public final class FragmentMapSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StdButton areaSearchButton;

  @NonNull
  public final MapLoadingIndicator loadingLayout;

  @NonNull
  public final CustomMapView mapView;

  private FragmentMapSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull StdButton areaSearchButton, @NonNull MapLoadingIndicator loadingLayout,
      @NonNull CustomMapView mapView) {
    this.rootView = rootView;
    this.areaSearchButton = areaSearchButton;
    this.loadingLayout = loadingLayout;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the layout's own top view. The parent
    // only shapes its layout params, and attaching is done separately below when requested.
    View root = inflater.inflate(R.layout.fragment_map_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break skips to the lines after the block with id naming the missing view. For instance, a
    // layout lacking loading_layout ends with id equal to R.id.loading_layout.
    missingId: {
      id = R.id.areaSearchButton;
      StdButton areaSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (areaSearchButton == null) {
        break missingId;
      }

      // The resource id is the snake_case loading_layout, while the field is loadingLayout, so the
      // constant here must match the id as written in the layout.
      id = R.id.loading_layout;
      MapLoadingIndicator loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.mapView;
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      return new FragmentMapSearchBinding((ConstraintLayout) rootView, areaSearchButton,
          loadingLayout, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, so id always names a view the lookups did not find.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
