/*
 * Binds the menu_item_view layout, a RelativeLayout holding an icon, a line and a title, to typed
 * fields. inflate builds the tree and passes it to bind. bind looks up the three views by ID in
 * order and returns a binding only when all of them are found. Otherwise it throws a
 * NullPointerException naming the first ID it could not find.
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

public final class MenuItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView IconView;

  /**
   * Typed as plain View, so it exposes only View methods to callers.
   */
  @NonNull
  public final View LineView;

  @NonNull
  public final TextView TitleTextView;

  private MenuItemViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView IconView,
      @NonNull View LineView, @NonNull TextView TitleTextView) {
    this.rootView = rootView;
    this.IconView = IconView;
    this.LineView = LineView;
    this.TitleTextView = TitleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without being attached; it is added below only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order, IconView, LineView, TitleTextView, and the first one that fails is the
    // only ID reported.
    missingId: {
      id = R.id.IconView;
      ImageView IconView = ViewBindings.findChildViewById(rootView, id);
      if (IconView == null) {
        break missingId;
      }

      id = R.id.LineView;
      // Any view type with this ID is accepted here, because the target type is View; only a
      // missing element fails.
      View LineView = ViewBindings.findChildViewById(rootView, id);
      if (LineView == null) {
        break missingId;
      }

      id = R.id.TitleTextView;
      TextView TitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (TitleTextView == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the layout's top element
      // has another type.
      return new MenuItemViewBinding((RelativeLayout) rootView, IconView, LineView, TitleTextView);
    }
    // Reached only after a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
