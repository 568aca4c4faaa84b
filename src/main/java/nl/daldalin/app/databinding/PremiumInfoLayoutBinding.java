/*
 * Binds the premium_info_layout layout: a ConstraintLayout root with a PremiumPinView and two
 * TextViews. inflate creates the tree and hands it to bind. bind finds the three children by id in
 * order and returns an object holding them, or throws a NullPointerException naming the first id
 * that was not found.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.pins.PremiumPinView;

public final class PremiumInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's PremiumPinView. A view with this id of another class fails with
   * ClassCastException in bind, not with the missing-view error.
   */
  @NonNull
  public final PremiumPinView pinIconImageView;

  @NonNull
  public final TextView premiumLayoutSubtitleTextView;

  @NonNull
  public final TextView textViewPremiumBannerTitle;

  private PremiumInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PremiumPinView pinIconImageView, @NonNull TextView premiumLayoutSubtitleTextView,
      @NonNull TextView textViewPremiumBannerTitle) {
    this.rootView = rootView;
    this.pinIconImageView = pinIconImageView;
    this.premiumLayoutSubtitleTextView = premiumLayoutSubtitleTextView;
    this.textViewPremiumBannerTitle = textViewPremiumBannerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. The view is added below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.premium_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumInfoLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked first, so if every child is missing the exception names pinIconImageView.
      id = R.id.pinIconImageView;
      PremiumPinView pinIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (pinIconImageView == null) {
        break missingId;
      }

      id = R.id.premiumLayoutSubtitleTextView;
      TextView premiumLayoutSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (premiumLayoutSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.textViewPremiumBannerTitle;
      TextView textViewPremiumBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewPremiumBannerTitle == null) {
        break missingId;
      }

      // The two TextView arguments share a type, so their order must match the constructor or the
      // fields get each other's views. The root must be a ConstraintLayout for the cast.
      return new PremiumInfoLayoutBinding((ConstraintLayout) rootView, pinIconImageView,
          premiumLayoutSubtitleTextView, textViewPremiumBannerTitle);
    }
    // id holds the failed lookup, giving for example "nl.daldalin.app:id/pinIconImageView".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding is ever returned with a view missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
