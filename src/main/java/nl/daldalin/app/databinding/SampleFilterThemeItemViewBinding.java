/*
 * Binds the sample_filter_theme_item_view layout to typed fields: an icon image view and a label
 * text view under a RelativeLayout root. Both inflate overloads build the view tree and hand its
 * root to bind. bind looks up each required child by id and either returns a binding holding all
 * of them or throws, naming the first id it could not find.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class SampleFilterThemeItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView IconImageView;

  @NonNull
  public final TextView Label;

  private SampleFilterThemeItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView IconImageView, @NonNull TextView Label) {
    this.rootView = rootView;
    this.IconImageView = IconImageView;
    this.Label = Label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleFilterThemeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleFilterThemeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sample_filter_theme_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleFilterThemeItemViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.IconImageView;
      ImageView IconImageView = ViewBindings.findChildViewById(rootView, id);
      if (IconImageView == null) {
        break missingId;
      }

      id = R.id.Label;
      TextView Label = ViewBindings.findChildViewById(rootView, id);
      if (Label == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a RelativeLayout.
      return new SampleFilterThemeItemViewBinding((RelativeLayout) rootView, IconImageView, Label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
