/*
 * Maps the fragment_finish_profile layout onto typed view fields. Either inflate overload builds
 * the tree and passes its root to bind, which looks up six child views by id before calling the
 * private constructor. A binding therefore exists only when all six lookups succeeded; otherwise
 * bind throws and no binding is made.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.profile.BorderedTextView;
import nl.daldalin.app.ui.controls.profile.CircleProgressView;

public final class FragmentFinishProfileBinding implements ViewBinding {
  /**
   * Exposed through getRoot; its LinearLayout type holds only because bind casts the root to that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final BorderedTextView progressTextView;

  @NonNull
  public final CircleProgressView progressView;

  @NonNull
  public final FrameLayout questionContainer;

  @NonNull
  public final TextView textTextView;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so bind is the only caller in this class; the constructor stores the references as
   * given and checks none of them.
   */
  private FragmentFinishProfileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewLogo, @NonNull BorderedTextView progressTextView,
      @NonNull CircleProgressView progressView, @NonNull FrameLayout questionContainer,
      @NonNull TextView textTextView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.imageViewLogo = imageViewLogo;
    this.progressTextView = progressTextView;
    this.progressView = progressView;
    this.questionContainer = questionContainer;
    this.textTextView = textTextView;
    this.titleView = titleView;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers can use layout methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinishProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinishProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root; a non-null parent only supplies
    // layout params here, and any attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_finish_profile, parent, false);
    // A true flag needs a non-null parent, or parent.addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinishProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      BorderedTextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircleProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.questionContainer;
      FrameLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.textTextView;
      TextView textTextView = ViewBindings.findChildViewById(rootView, id);
      if (textTextView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout, for example when bind is
      // handed the root of another layout.
      return new FragmentFinishProfileBinding((LinearLayout) rootView, imageViewLogo,
          progressTextView, progressView, questionContainer, textTextView, titleView);
    }
    // Only reached through a break, so id holds the first absent view in check order: if both
    // progressView and titleView are missing, only progressView is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
