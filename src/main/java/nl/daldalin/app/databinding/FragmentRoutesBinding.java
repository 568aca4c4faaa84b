/*
 * Binds the routes fragment layout: a LinearLayout root with a NavBarView action bar, a search
 * filter view and a ViewPager2. bind finds the three children in that order and throws, naming the
 * first missing one; both inflate overloads create the tree and pass it to bind.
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
import androidx.viewpager2.widget.ViewPager2;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.search.filter.SearchFilterView;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class FragmentRoutesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final SearchFilterView filterLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentRoutesBinding(@NonNull LinearLayout rootView, @NonNull NavBarView actionBar,
      @NonNull SearchFilterView filterLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.filterLayout = filterLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching via addView keeps the LinearLayout as the returned root; attachToParent true with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoutesBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the id of the first child not found.
    missingId: {
      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      SearchFilterView filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      // R.id.viewPager is also looked up by ActivityMainBinding, as a ViewPager; here the view
      // must be a ViewPager2, or the assignment throws ClassCastException.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentRoutesBinding((LinearLayout) rootView, actionBar, filterLayout, viewPager);
    }
    // For example, a missing filter view gives a message ending in id/filterLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
