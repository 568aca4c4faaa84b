/*
 * Maps the fragment_onboarding_fullscreen layout onto typed fields: a LinearLayout button
 * container, an inner ConstraintLayout, a ViewPager and a PagerDotsView, all beneath a
 * ConstraintLayout root. Inflation always goes through bind, which checks the four ids in order.
 * It throws a NullPointerException naming the first missing one, so a returned binding has every
 * field set.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.pager.PagerDotsView;

public final class FragmentOnboardingFullscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * A second ConstraintLayout inside the root, distinct from rootView, found through the
   * snake_case id view_container.
   */
  @NonNull
  public final ConstraintLayout viewContainer;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final PagerDotsView viewPagerCountDots;

  private FragmentOnboardingFullscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull ConstraintLayout viewContainer,
      @NonNull ViewPager viewPager, @NonNull PagerDotsView viewPagerCountDots) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.viewContainer = viewContainer;
    this.viewPager = viewPager;
    this.viewPagerCountDots = viewPagerCountDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root handed to bind is the layout's own top view. The parent, when
    // supplied, only informs layout params before the optional addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingFullscreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Every break carries the current id out of the block. For example, if buttonContainer and
    // view_container are found but viewPager is not, the message names the resource behind
    // R.id.viewPager and viewPagerCountDots is never checked.
    missingId: {
      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.view_container;
      ConstraintLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerCountDots;
      PagerDotsView viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      // Reached only with all four views found; the cast requires a ConstraintLayout root.
      return new FragmentOnboardingFullscreenBinding((ConstraintLayout) rootView, buttonContainer,
          viewContainer, viewPager, viewPagerCountDots);
    }
    // getResourceName renders the numeric id as its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
