/*
 * Wraps the follow-route activity's root FrameLayout and nothing else; both inflate overloads end
 * in bind, which checks the root for null and casts it.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import nl.daldalin.app.R;

public final class ActivityFollowRouteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityFollowRouteBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFollowRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so layout attributes resolve but the
    // FrameLayout, not the parent, is returned; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_follow_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFollowRouteBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FrameLayout.
    return new ActivityFollowRouteBinding((FrameLayout) rootView);
  }
}
