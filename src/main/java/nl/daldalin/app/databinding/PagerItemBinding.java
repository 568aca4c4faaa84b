/*
 * Maps the pager_item layout onto five public fields, four TextViews and one LinearLayout named
 * IconLayout, under a LinearLayout root. inflate creates the views and calls bind. bind fetches
 * each child by ID in declaration order and stops at the first one it cannot find, throwing a
 * NullPointerException with that ID's resource name. The fields are final and tied to one root, so
 * each inflated item needs its own binding.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class PagerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ContentOneTextView;

  @NonNull
  public final TextView ContentTwoTextView;

  @NonNull
  public final LinearLayout IconLayout;

  @NonNull
  public final TextView skipTextView;

  /**
   * Its ID, R.id.titleTextView, is also looked up by the onboarding_fragment binding; bind here
   * searches only under the pager item's own root, so the two lookups do not interfere.
   */
  @NonNull
  public final TextView titleTextView;

  private PagerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView ContentOneTextView,
      @NonNull TextView ContentTwoTextView, @NonNull LinearLayout IconLayout,
      @NonNull TextView skipTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.ContentOneTextView = ContentOneTextView;
    this.ContentTwoTextView = ContentTwoTextView;
    this.IconLayout = IconLayout;
    this.skipTextView = skipTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    // If ContentOneTextView and ContentTwoTextView are found but IconLayout is not, the break
    // skips the remaining two lookups and leaves id at R.id.IconLayout for the message.
    missingId: {
      id = R.id.ContentOneTextView;
      TextView ContentOneTextView = ViewBindings.findChildViewById(rootView, id);
      if (ContentOneTextView == null) {
        break missingId;
      }

      id = R.id.ContentTwoTextView;
      TextView ContentTwoTextView = ViewBindings.findChildViewById(rootView, id);
      if (ContentTwoTextView == null) {
        break missingId;
      }

      id = R.id.IconLayout;
      LinearLayout IconLayout = ViewBindings.findChildViewById(rootView, id);
      if (IconLayout == null) {
        break missingId;
      }

      id = R.id.skipTextView;
      TextView skipTextView = ViewBindings.findChildViewById(rootView, id);
      if (skipTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new PagerItemBinding((LinearLayout) rootView, ContentOneTextView, ContentTwoTextView,
          IconLayout, skipTextView, titleTextView);
    }
    // The message is the fixed prefix followed by the package-qualified name, for example ending
    // in id/skipTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
