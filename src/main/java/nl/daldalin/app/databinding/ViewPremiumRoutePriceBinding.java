/*
 * Binds the view_premium_route_price layout, a ConstraintLayout root with two text views, to typed
 * fields. Both inflate overloads end in bind. bind finds premiumTextView and then priceTextView by
 * id, and builds the binding only if both are present. Otherwise it throws with the name of the
 * first missing id.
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

public final class ViewPremiumRoutePriceBinding implements ViewBinding {
  /**
   * Unlike the root field of the other bindings here, this root is a ConstraintLayout, and getRoot
   * returns that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView premiumTextView;

  @NonNull
  public final TextView priceTextView;

  private ViewPremiumRoutePriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView premiumTextView, @NonNull TextView priceTextView) {
    this.rootView = rootView;
    this.premiumTextView = premiumTextView;
    this.priceTextView = priceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPremiumRoutePriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPremiumRoutePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false gives the root layout params matching the parent;
    // addView then attaches it only on request and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.view_premium_route_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPremiumRoutePriceBinding bind(@NonNull View rootView) {
    int id;
    // The order matters for the error text: when premiumTextView is missing, the block exits
    // before priceTextView is searched, so only the first gap is reported.
    missingId: {
      id = R.id.premiumTextView;
      TextView premiumTextView = ViewBindings.findChildViewById(rootView, id);
      if (premiumTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; a LinearLayout or other root
      // throws ClassCastException.
      return new ViewPremiumRoutePriceBinding((ConstraintLayout) rootView, premiumTextView,
          priceTextView);
    }
    // The resource name is used instead of the raw integer so the failure message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
