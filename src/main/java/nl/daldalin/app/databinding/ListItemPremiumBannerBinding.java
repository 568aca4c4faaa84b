/*
 * Binds the list_item_premium_banner layout to typed fields. inflate builds the tree and calls
 * bind, which uses the root itself as MainView and looks up three children by ID before calling
 * the private constructor. If any child is missing, bind throws a NullPointerException naming the
 * first missing ID rather than returning a partial binding.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.pins.PremiumPinView;

public final class ListItemPremiumBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind takes the root itself rather than searching
   * for it.
   */
  @NonNull
  public final ConstraintLayout MainView;

  @NonNull
  public final PremiumPinView pinIconImageView;

  @NonNull
  public final TextView premiumLayoutSubtitleTextView;

  @NonNull
  public final LinearLayout textContainer;

  private ListItemPremiumBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout MainView, @NonNull PremiumPinView pinIconImageView,
      @NonNull TextView premiumLayoutSubtitleTextView, @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.MainView = MainView;
    this.pinIconImageView = pinIconImageView;
    this.premiumLayoutSubtitleTextView = premiumLayoutSubtitleTextView;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPremiumBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPremiumBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only applies parent's layout params; the manual add
    // below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_premium_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPremiumBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being searched, so after a break it names the first missing view; if
    // pinIconImageView is absent, the message names pinIconImageView even when textContainer is
    // absent too.
    missingId: {
      // The root is never looked up by ID, so MainView cannot be missing; if the root is not a
      // ConstraintLayout, this cast throws ClassCastException before any lookup runs.
      ConstraintLayout MainView = (ConstraintLayout) rootView;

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

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      return new ListItemPremiumBannerBinding((ConstraintLayout) rootView, MainView, pinIconImageView,
          premiumLayoutSubtitleTextView, textContainer);
    }
    // Runs only after a break; the resource name is the full package:type/entry form of the
    // missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
