/*
 * Binds the poi_view layout: a RelativeLayout root holding two ImageViews, a plain View and two
 * TextViews. inflate creates the tree and passes it to bind. bind finds the five children by id in
 * a fixed order and returns an object holding them in final fields, or throws a
 * NullPointerException naming the first id not found.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class PoiViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * Plain View type, so any view class carrying this id is accepted.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView poiIcon;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which has already rejected null lookups.
   */
  private PoiViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull View lineView, @NonNull ImageView poiIcon, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.lineView = lineView;
    this.poiIcon = poiIcon;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies LayoutParams only. When attachToParent is true, parent must be non-null for
    // addView, and bind runs after the view is added.
    View root = inflater.inflate(R.layout.poi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // No cast check beyond View applies here, unlike the typed lookups around it.
      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.poiIcon;
      ImageView poiIcon = ViewBindings.findChildViewById(rootView, id);
      if (poiIcon == null) {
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

      // arrowIcon and poiIcon are both ImageView, and subTitleTextView and titleTextView are both
      // TextView. Swapping either pair here would compile but would bind the wrong views.
      return new PoiViewBinding((RelativeLayout) rootView, arrowIcon, lineView, poiIcon,
          subTitleTextView, titleTextView);
    }
    // Reports the first missing id in lookup order, for example
    // "nl.daldalin.app:id/arrowIcon".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a complete binding or this exception, never a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
