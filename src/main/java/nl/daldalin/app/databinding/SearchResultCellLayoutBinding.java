/*
 * Binds the search_result_cell_layout layout. Its LinearLayout root carries a background image,
 * title, location, distance and duration text views, a premium price view and a route accessories
 * view. bind looks each child up by id in field order and returns a binding only when all are
 * present. The root is exposed twice, through getRoot and through the MainView field. The inflate
 * overloads produce the root from the layout and pass it to bind.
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
import nl.daldalin.app.ui.controls.routes.premium.PremiumPriceView;

public final class SearchResultCellLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView BackgroundImageView;

  @NonNull
  public final TextView DistanceTextView;

  @NonNull
  public final TextView LocationTextView;

  /**
   * Refers to the same LinearLayout object as rootView, because bind assigns both from the one
   * root view.
   */
  @NonNull
  public final LinearLayout MainView;

  @NonNull
  public final TextView TitleTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final PremiumPriceView premiumPriceView;

  @NonNull
  public final RouteAccessoriesView routeAccessoiriesView;

  private SearchResultCellLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView BackgroundImageView, @NonNull TextView DistanceTextView,
      @NonNull TextView LocationTextView, @NonNull LinearLayout MainView,
      @NonNull TextView TitleTextView, @NonNull TextView durationTextView,
      @NonNull PremiumPriceView premiumPriceView,
      @NonNull RouteAccessoriesView routeAccessoiriesView) {
    this.rootView = rootView;
    this.BackgroundImageView = BackgroundImageView;
    this.DistanceTextView = DistanceTextView;
    this.LocationTextView = LocationTextView;
    this.MainView = MainView;
    this.TitleTextView = TitleTextView;
    this.durationTextView = durationTextView;
    this.premiumPriceView = premiumPriceView;
    this.routeAccessoiriesView = routeAccessoiriesView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultCellLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultCellLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout params. The inflater would return the parent if it
    // attached, which is why attaching is left to addView.
    View root = inflater.inflate(R.layout.search_result_cell_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultCellLayoutBinding bind(@NonNull View rootView) {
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

      // MainView is the root itself, so it is taken by cast rather than looked up.
      // findChildViewById searches only the root's descendants and would never match the root. A
      // root that is not a LinearLayout throws ClassCastException here, before the remaining
      // children are looked up. No id is set on this step, so a later failure reports the next
      // child's id.
      LinearLayout MainView = (LinearLayout) rootView;

      id = R.id.TitleTextView;
      TextView TitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (TitleTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.premiumPriceView;
      PremiumPriceView premiumPriceView = ViewBindings.findChildViewById(rootView, id);
      if (premiumPriceView == null) {
        break missingId;
      }

      id = R.id.routeAccessoiriesView;
      RouteAccessoriesView routeAccessoiriesView = ViewBindings.findChildViewById(rootView, id);
      if (routeAccessoiriesView == null) {
        break missingId;
      }

      return new SearchResultCellLayoutBinding((LinearLayout) rootView, BackgroundImageView,
          DistanceTextView, LocationTextView, MainView, TitleTextView, durationTextView,
          premiumPriceView, routeAccessoiriesView);
    }
    // The exception names only the first missing child in the order BackgroundImageView through
    // routeAccessoiriesView. For example, the message ends in :id/durationTextView when that view
    // alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
