/*
 * Gives typed access to the discover_header_layout views, a LinearLayout root holding a
 * DiscoverThemesCarouselView and a SearchView. Both inflate overloads inflate that layout and
 * defer to bind, which finds the two children by id and throws a NullPointerException naming the
 * first one missing. The discover_themes id surfaces as the discoverThemes field.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.search.SearchView;
import nl.daldalin.app.ui.controls.search.themes.DiscoverThemesCarouselView;

public final class DiscoverHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DiscoverThemesCarouselView discoverThemes;

  @NonNull
  public final SearchView searchView;

  private DiscoverHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull DiscoverThemesCarouselView discoverThemes, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.discoverThemes = discoverThemes;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.discover_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The carousel is looked up first, so a layout missing both children reports discover_themes
      // rather than searchView.
      id = R.id.discover_themes;
      DiscoverThemesCarouselView discoverThemes = ViewBindings.findChildViewById(rootView, id);
      if (discoverThemes == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new DiscoverHeaderLayoutBinding((LinearLayout) rootView, discoverThemes, searchView);
    }
    // The message is built from the resource name rather than the raw int id, so a missing view
    // shows up by name in the crash, for instance with the searchView entry when only the search
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
