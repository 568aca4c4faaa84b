/*
 * Gives typed access to the compass_warning_layout views: a LinearLayout root with a done Button
 * and three TextViews for info, compass accuracy and title. inflate produces the layout and
 * forwards to bind, which looks the four children up in order and constructs the binding only if
 * all are found. Field names follow the layout ids, with snake_case ids such as button_done turned
 * into camelCase fields.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class CompassWarningLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final TextView textviewCompassAccuracy;

  @NonNull
  public final TextView titleTextView;

  private CompassWarningLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button buttonDone,
      @NonNull TextView infoTextView, @NonNull TextView textviewCompassAccuracy,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.infoTextView = infoTextView;
    this.textviewCompassAccuracy = textviewCompassAccuracy;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompassWarningLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompassWarningLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compass_warning_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompassWarningLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in the order button_done, infoTextView, textview_compass_accuracy,
    // titleTextView, and the first null ends the block; for example, if both infoTextView and
    // titleTextView are absent, id is left at R.id.infoTextView and only that name appears in the
    // exception.
    missingId: {
      id = R.id.button_done;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.textview_compass_accuracy;
      TextView textviewCompassAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (textviewCompassAccuracy == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Every argument is non-null here, since each null lookup above leaves the block before this
      // line.
      return new CompassWarningLayoutBinding((LinearLayout) rootView, buttonDone, infoTextView,
          textviewCompassAccuracy, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
