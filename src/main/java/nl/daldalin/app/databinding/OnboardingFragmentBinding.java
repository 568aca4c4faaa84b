/*
 * Binds the onboarding_fragment layout. inflate creates the view hierarchy and hands its root to
 * bind, which finds five required children, including a NonSwipableViewPager and a PagerDotsView,
 * and stores them in public final fields. The root is cast to RelativeLayout, so the layout's top
 * element must be one. If any child is absent, bind throws a NullPointerException carrying the
 * resource name of the first missing ID, checked in the order buttonContainer, titleTextView,
 * viewPager, viewPagerCountDots, viewPagerIndicator.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.NonSwipableViewPager;
import nl.daldalin.app.ui.controls.pager.PagerDotsView;

public final class OnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final NonSwipableViewPager viewPager;

  @NonNull
  public final PagerDotsView viewPagerCountDots;

  /**
   * A RelativeLayout like the root, but a separate child found by its own ID rather than the root
   * itself.
   */
  @NonNull
  public final RelativeLayout viewPagerIndicator;

  private OnboardingFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull TextView titleTextView,
      @NonNull NonSwipableViewPager viewPager, @NonNull PagerDotsView viewPagerCountDots,
      @NonNull RelativeLayout viewPagerIndicator) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.titleTextView = titleTextView;
    this.viewPager = viewPager;
    this.viewPagerCountDots = viewPagerCountDots;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    // A break from any null check lands after this block, where id names the view that was not
    // found; the constructor runs only when all five lookups succeed.
    missingId: {
      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NonSwipableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerCountDots;
      PagerDotsView viewPagerCountDots = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCountDots == null) {
        break missingId;
      }

      id = R.id.viewPagerIndicator;
      RelativeLayout viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // all children were found.
      return new OnboardingFragmentBinding((RelativeLayout) rootView, buttonContainer, titleTextView,
          viewPager, viewPagerCountDots, viewPagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
