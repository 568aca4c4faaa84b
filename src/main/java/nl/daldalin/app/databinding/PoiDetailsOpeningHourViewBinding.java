/*
 * Binds the poi_details_opening_hour_view layout: a LinearLayout root whose two TextView children
 * are looked up by bind after inflate creates the tree. The object is built only when both
 * children are found; otherwise a NullPointerException names the first missing id.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class PoiDetailsOpeningHourViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textOpeningHours;

  @NonNull
  public final TextView titleOpeningHours;

  private PoiDetailsOpeningHourViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textOpeningHours, @NonNull TextView titleOpeningHours) {
    this.rootView = rootView;
    this.textOpeningHours = textOpeningHours;
    this.titleOpeningHours = titleOpeningHours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoiDetailsOpeningHourViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoiDetailsOpeningHourViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. The view is added below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.poi_details_opening_hour_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoiDetailsOpeningHourViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // text_openingHours is checked before title_openingHours, so when both are missing the
      // message names the text view.
      id = R.id.text_openingHours;
      TextView textOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (textOpeningHours == null) {
        break missingId;
      }

      id = R.id.title_openingHours;
      TextView titleOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (titleOpeningHours == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root type gives a
      // ClassCastException.
      return new PoiDetailsOpeningHourViewBinding((LinearLayout) rootView, textOpeningHours,
          titleOpeningHours);
    }
    // Gives a name such as "nl.daldalin.app:id/title_openingHours" for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
