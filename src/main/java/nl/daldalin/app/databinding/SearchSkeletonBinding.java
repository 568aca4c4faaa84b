/*
 * Binds the search_skeleton layout: a LinearLayout root with a background image, title, location
 * and distance text views and a route accessories view. These are the same ids the search result
 * cell binds, without its duration and premium price views. bind resolves those children in order
 * and throws, naming the first missing id. The inflate overloads supply the root from the layout.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.routes.RouteAccessoriesView;

public final class SearchSkeletonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView BackgroundImageView;

  @NonNull
  public final TextView DistanceTextView;

  @NonNull
  public final TextView LocationTextView;

  /**
   * Same object as rootView, because bind reuses the root for this field instead of searching for
   * it.
   */
  @NonNull
  public final LinearLayout MainView;

  @NonNull
  public final TextView TitleTextView;

  @NonNull
  public final RouteAccessoriesView routeAccessoiriesView;

  private SearchSkeletonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView BackgroundImageView, @NonNull TextView DistanceTextView,
      @NonNull TextView LocationTextView, @NonNull LinearLayout MainView,
      @NonNull TextView TitleTextView, @NonNull RouteAccessoriesView routeAccessoiriesView) {
    this.rootView = rootView;
    this.BackgroundImageView = BackgroundImageView;
    this.DistanceTextView = DistanceTextView;
    this.LocationTextView = LocationTextView;
    this.MainView = MainView;
    this.TitleTextView = TitleTextView;
    this.routeAccessoiriesView = routeAccessoiriesView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSkeletonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSkeletonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below because inflating with attachment would return the parent,
    // not this layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.search_skeleton, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSkeletonBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.BackgroundImageView;
      ImageView BackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (BackgroundImageView == null) {
        break missingId;
      }

      id = R.id.DistanceTextView;
      TextView DistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (DistanceTextView == null) {
        break missingId;
      }

      id = R.id.LocationTextView;
      TextView LocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (LocationTextView == null) {
        break missingId;
      }

      // The root is taken directly because findChildViewById only searches descendants. A root
      // that is not a LinearLayout fails this cast with ClassCastException.
      LinearLayout MainView = (LinearLayout) rootView;

      id = R.id.TitleTextView;
      TextView TitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (TitleTextView == null) {
        break missingId;
      }

      id = R.id.routeAccessoiriesView;
      RouteAccessoriesView routeAccessoiriesView = ViewBindings.findChildViewById(rootView, id);
      if (routeAccessoiriesView == null) {
        break missingId;
      }

      return new SearchSkeletonBinding((LinearLayout) rootView, BackgroundImageView,
          DistanceTextView, LocationTextView, MainView, TitleTextView, routeAccessoiriesView);
    }
    // Example: a layout lacking TitleTextView leaves id at R.id.TitleTextView, giving a message
    // ending in :id/TitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
