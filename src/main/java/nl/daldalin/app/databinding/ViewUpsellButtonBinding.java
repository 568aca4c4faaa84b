/*
 * Binds the view_upsell_button layout, a LinearLayout root with five required children, to typed
 * fields. The children are a FrameLayout banner container, a LinearLayout button container and
 * three text views. Both inflate overloads end in bind. bind looks up each child in declaration
 * order and returns the binding only when all five are present. A missing child ends the lookup
 * with a NullPointerException naming its id.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ViewUpsellButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A FrameLayout child, which is a different container type from buttonContainer and from the
   * LinearLayout root.
   */
  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final TextView bannerTextView;

  /**
   * A nested LinearLayout, separate from the root; getRoot returns the outer one.
   */
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private ViewUpsellButtonBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull TextView bannerTextView,
      @NonNull LinearLayout buttonContainer, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bannerTextView = bannerTextView;
    this.buttonContainer = buttonContainer;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout instance that bind cast and stored.
    return rootView;
  }

  @NonNull
  public static ViewUpsellButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUpsellButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only influences the root's layout params here. Adding to it is
    // done below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_upsell_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUpsellButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup exits with id set to that child. For example, if buttonContainer is
    // absent, bannerContainer and bannerTextView were found, subtitleTextView and titleTextView
    // are skipped, and the error names buttonContainer.
    missingId: {
      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bannerTextView;
      TextView bannerTextView = ViewBindings.findChildViewById(rootView, id);
      if (bannerTextView == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ViewUpsellButtonBinding((LinearLayout) rootView, bannerContainer, bannerTextView,
          buttonContainer, subtitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
