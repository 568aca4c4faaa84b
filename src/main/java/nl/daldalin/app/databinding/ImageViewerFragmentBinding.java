/*
 * Wraps the image_viewer_fragment layout so its views can be used through fields instead of
 * repeated lookups. Either inflate method builds the view tree and hands its root to bind. bind
 * finds the caption text, close button, image pager and dot strip under that root and stores them
 * in final fields. getRoot returns the same RelativeLayout that bind received.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

import objects.ClickableViewPager;

public final class ImageViewerFragmentBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as RelativeLayout
   * rather than as a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView captureTextView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ClickableViewPager imagesViewPager;

  @NonNull
  public final LinearLayout viewPagerCountDots;

  /**
   * Private, so instances come only from bind, which has already checked that each view passed
   * here was found.
   */
  private ImageViewerFragmentBinding(@NonNull final RelativeLayout rootView,
      @NonNull final TextView captureTextView, @NonNull final ImageButton closeBtn,
      @NonNull final ClickableViewPager imagesViewPager,
      @NonNull final LinearLayout viewPagerCountDots) {
    this.rootView = rootView;
    this.captureTextView = captureTextView;
    this.closeBtn = closeBtn;
    this.imagesViewPager = imagesViewPager;
    this.viewPagerCountDots = viewPagerCountDots;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewerFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent, so root layout attributes that need a parent's LayoutParams are not
    // applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewerFragmentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams suited to parent without
    // attaching, so the same root reaches bind whether or not it is attached below. If
    // attachToParent is true and parent is null, parent.addView throws NullPointerException.
    final View root = inflater.inflate(R.layout.image_viewer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewerFragmentBinding bind(@NonNull final View rootView) {
    int id;
    // id is set before each lookup, so after any break out of this labeled block it names the view
    // that was not found. For example, if captureTextView exists but closeBtn does not, id equals
    // R.id.closeBtn when the message is built.
    missingId: {
      id = R.id.captureTextView;
      final TextView captureTextView = ViewBindings.findChildViewById(rootView, id);
      if (captureTextView == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      final ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.imagesViewPager;
      final ClickableViewPager imagesViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imagesViewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerCountDots;
      final LinearLayout viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ImageViewerFragmentBinding((RelativeLayout) rootView, captureTextView, closeBtn,
          imagesViewPager, viewPagerCountDots);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
