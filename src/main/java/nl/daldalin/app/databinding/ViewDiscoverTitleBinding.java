/*
 * Binds the view_discover_title layout, which has a ConstraintLayout root and two TextViews,
 * moreTextView and titleTextView. Inflation and binding follow one path: inflate builds the tree,
 * and bind resolves both TextViews or throws, naming the first one it could not find.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class ViewDiscoverTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView moreTextView;

  @NonNull
  public final TextView titleTextView;

  private ViewDiscoverTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView moreTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.moreTextView = moreTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDiscoverTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDiscoverTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand when requested, so a null parent is acceptable only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.view_discover_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDiscoverTitleBinding bind(@NonNull View rootView) {
    int id;
    // moreTextView is checked before titleTextView. If both are missing, only moreTextView is
    // reported, because the block is left at the first failure.
    missingId: {
      id = R.id.moreTextView;
      TextView moreTextView = ViewBindings.findChildViewById(rootView, id);
      if (moreTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Succeeds only when the root element is a ConstraintLayout.
      return new ViewDiscoverTitleBinding((ConstraintLayout) rootView, moreTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
