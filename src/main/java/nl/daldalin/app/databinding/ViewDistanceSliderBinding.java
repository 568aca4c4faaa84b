/*
 * Binds the view_distance_slider layout, exposing two TextViews and a Material RangeSlider under a
 * LinearLayout root. Every inflate call finishes in bind, which resolves the three children and
 * throws a NullPointerException naming the first one absent. The resulting object holds final
 * references, so a binding always refers to the same three views and root.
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

import com.google.android.material.slider.RangeSlider;

import nl.daldalin.app.R;

public final class ViewDistanceSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView maxValueTextView;

  @NonNull
  public final TextView minValueTextView;

  @NonNull
  public final RangeSlider rangeSlider;

  private ViewDistanceSliderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView maxValueTextView, @NonNull TextView minValueTextView,
      @NonNull RangeSlider rangeSlider) {
    this.rootView = rootView;
    this.maxValueTextView = maxValueTextView;
    this.minValueTextView = minValueTextView;
    this.rangeSlider = rangeSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDistanceSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDistanceSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached so that bind always receives the layout's own root. Adding
    // it to parent is a separate step, done only when asked.
    View root = inflater.inflate(R.layout.view_distance_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDistanceSliderBinding bind(@NonNull View rootView) {
    int id;
    // The order is maxValueTextView, minValueTextView, rangeSlider. A tree containing the two
    // TextViews but no rangeSlider passes two checks, then leaves the block with id set to
    // R.id.rangeSlider.
    missingId: {
      id = R.id.maxValueTextView;
      TextView maxValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxValueTextView == null) {
        break missingId;
      }

      id = R.id.minValueTextView;
      TextView minValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (minValueTextView == null) {
        break missingId;
      }

      id = R.id.rangeSlider;
      RangeSlider rangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (rangeSlider == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout for this cast to succeed.
      return new ViewDistanceSliderBinding((LinearLayout) rootView, maxValueTextView,
          minValueTextView, rangeSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
