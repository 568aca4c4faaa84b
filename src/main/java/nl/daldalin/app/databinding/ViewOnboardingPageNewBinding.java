/*
 * Binds the view_onboarding_page_new layout to five typed children under a LinearLayout root: a
 * LinearLayout icon container, an image and three text views. Inflation always passes through
 * bind. bind fetches the children one by one in the order they are declared. It returns the
 * binding only after every lookup succeeds, and fails with a NullPointerException carrying the
 * resource name of the first id not found.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ViewOnboardingPageNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout child, distinct from the root, which is also a LinearLayout; getRoot returns
   * the outer one.
   */
  @NonNull
  public final LinearLayout iconContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textViewA;

  @NonNull
  public final TextView textViewB;

  @NonNull
  public final TextView textViewTitle;

  private ViewOnboardingPageNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout iconContainer, @NonNull ImageView imageView,
      @NonNull TextView textViewA, @NonNull TextView textViewB, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.iconContainer = iconContainer;
    this.imageView = imageView;
    this.textViewA = textViewA;
    this.textViewB = textViewB;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view that bind received, typed as LinearLayout, so callers can add it to a
    // hierarchy or set it as content without a cast.
    return rootView;
  }

  @NonNull
  public static ViewOnboardingPageNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingPageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false means the root gets parent-specific layout params without being
    // attached twice; attaching is left to the addView step that follows.
    View root = inflater.inflate(R.layout.view_onboarding_page_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingPageNewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any missing child jump straight to the error path with id still set
    // to that child. If textViewB is absent, iconContainer, imageView and textViewA were found,
    // textViewTitle is never searched, and the message names textViewB.
    missingId: {
      id = R.id.iconContainer;
      LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textViewA;
      TextView textViewA = ViewBindings.findChildViewById(rootView, id);
      if (textViewA == null) {
        break missingId;
      }

      id = R.id.textViewB;
      TextView textViewB = ViewBindings.findChildViewById(rootView, id);
      if (textViewB == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new ViewOnboardingPageNewBinding((LinearLayout) rootView, iconContainer, imageView,
          textViewA, textViewB, textViewTitle);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
