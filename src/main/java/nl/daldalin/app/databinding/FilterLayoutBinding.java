/*
 * Collects the nine child views of the filter_layout layout behind typed fields on one binding
 * object: a title row with icon and arrow images, labels, and option and distance containers.
 * inflate creates the view tree and delegates to bind, which resolves every id in turn and builds
 * the binding only when all nine were found. Callers keep the binding and reach the views through
 * its fields, with getRoot giving the LinearLayout to place on screen.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class FilterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView DistanceLabel;

  @NonNull
  public final ImageView FilterArrowImage;

  @NonNull
  public final LinearLayout FilterDistanceView;

  @NonNull
  public final ImageView FilterIconImage;

  @NonNull
  public final LinearLayout FilterOptionsView;

  @NonNull
  public final TextView FilterTitleLabel;

  @NonNull
  public final RelativeLayout FilterTitleLayout;

  @NonNull
  public final LinearLayout FilterViewLayout;

  @NonNull
  public final TextView ThemaLabel;

  /**
   * Takes the views in the same order bind looks them up; only bind calls it, after all nine
   * lookups returned non-null.
   */
  private FilterLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView DistanceLabel,
      @NonNull ImageView FilterArrowImage, @NonNull LinearLayout FilterDistanceView,
      @NonNull ImageView FilterIconImage, @NonNull LinearLayout FilterOptionsView,
      @NonNull TextView FilterTitleLabel, @NonNull RelativeLayout FilterTitleLayout,
      @NonNull LinearLayout FilterViewLayout, @NonNull TextView ThemaLabel) {
    this.rootView = rootView;
    this.DistanceLabel = DistanceLabel;
    this.FilterArrowImage = FilterArrowImage;
    this.FilterDistanceView = FilterDistanceView;
    this.FilterIconImage = FilterIconImage;
    this.FilterOptionsView = FilterOptionsView;
    this.FilterTitleLabel = FilterTitleLabel;
    this.FilterTitleLayout = FilterTitleLayout;
    this.FilterViewLayout = FilterViewLayout;
    this.ThemaLabel = ThemaLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching; the root then has no layout params until
    // a container assigns them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields the layout's own root view plus layout
    // params fitted to parent's type; the attach step below is then done by hand.
    View root = inflater.inflate(R.layout.filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Each failed lookup breaks out of this block before the return, so the code after it runs
    // only on failure, with id left on the failing entry. For example, if FilterDistanceView is
    // missing, the ids checked after it are never looked up.
    missingId: {
      id = R.id.DistanceLabel;
      TextView DistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (DistanceLabel == null) {
        break missingId;
      }

      id = R.id.FilterArrowImage;
      ImageView FilterArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (FilterArrowImage == null) {
        break missingId;
      }

      id = R.id.FilterDistanceView;
      LinearLayout FilterDistanceView = ViewBindings.findChildViewById(rootView, id);
      if (FilterDistanceView == null) {
        break missingId;
      }

      id = R.id.FilterIconImage;
      ImageView FilterIconImage = ViewBindings.findChildViewById(rootView, id);
      if (FilterIconImage == null) {
        break missingId;
      }

      id = R.id.FilterOptionsView;
      LinearLayout FilterOptionsView = ViewBindings.findChildViewById(rootView, id);
      if (FilterOptionsView == null) {
        break missingId;
      }

      id = R.id.FilterTitleLabel;
      TextView FilterTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (FilterTitleLabel == null) {
        break missingId;
      }

      id = R.id.FilterTitleLayout;
      RelativeLayout FilterTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (FilterTitleLayout == null) {
        break missingId;
      }

      id = R.id.FilterViewLayout;
      LinearLayout FilterViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (FilterViewLayout == null) {
        break missingId;
      }

      id = R.id.ThemaLabel;
      TextView ThemaLabel = ViewBindings.findChildViewById(rootView, id);
      if (ThemaLabel == null) {
        break missingId;
      }

      return new FilterLayoutBinding((LinearLayout) rootView, DistanceLabel, FilterArrowImage,
          FilterDistanceView, FilterIconImage, FilterOptionsView, FilterTitleLabel,
          FilterTitleLayout, FilterViewLayout, ThemaLabel);
    }
    // getResourceName gives the qualified package:type/entry name, so the NullPointerException
    // message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
