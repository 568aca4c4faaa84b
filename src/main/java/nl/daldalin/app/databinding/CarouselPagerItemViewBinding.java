/*
 * Binds the carousel_pager_item_view layout, a RelativeLayout root with a single ImageView,
 * exposing the image view as carouselImageView. The one-argument inflate inflates with no parent
 * and no attaching, while the three-argument form may attach to the given parent; both end in
 * bind, which checks for the image view before building the binding.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class CarouselPagerItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView carouselImageView;

  private CarouselPagerItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView carouselImageView) {
    this.rootView = rootView;
    this.carouselImageView = carouselImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselPagerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselPagerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carousel_pager_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselPagerItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.carouselImageView;
      ImageView carouselImageView = ViewBindings.findChildViewById(rootView, id);
      if (carouselImageView == null) {
        break missingId;
      }

      // The root itself is cast, so passing a view whose root is not a RelativeLayout, even one
      // that contains the image view, throws ClassCastException here.
      return new CarouselPagerItemViewBinding((RelativeLayout) rootView, carouselImageView);
    }
    // getResourceName turns the numeric id into its full resource name, in package:type/entry
    // form, so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
