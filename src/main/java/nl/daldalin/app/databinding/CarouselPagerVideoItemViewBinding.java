/*
 * Binds the carousel_pager_video_item_view layout, a RelativeLayout root holding one VideoView,
 * and exposes that video view as carouselVideoView. Callers either inflate a new layout through
 * one of the inflate overloads or wrap an existing view through bind; in both cases the binding
 * exists only if the VideoView is found under the root.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class CarouselPagerVideoItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoView carouselVideoView;

  private CarouselPagerVideoItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoView carouselVideoView) {
    this.rootView = rootView;
    this.carouselVideoView = carouselVideoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselPagerVideoItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselPagerVideoItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carousel_pager_video_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselPagerVideoItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error path below with id still
    // set; leaving it by the return means the required view was found.
    missingId: {
      id = R.id.carouselVideoView;
      VideoView carouselVideoView = ViewBindings.findChildViewById(rootView, id);
      if (carouselVideoView == null) {
        break missingId;
      }

      return new CarouselPagerVideoItemViewBinding((RelativeLayout) rootView, carouselVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
