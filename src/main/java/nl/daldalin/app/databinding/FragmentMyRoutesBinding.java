/*
 * Connects the fragment_my_routes layout to typed fields: a RecyclerView, a MyRouteDisplayToggle,
 * an EmptyMyRoutesView, a SkeletonLayout and a SwipeRefreshLayout, all under a ConstraintLayout
 * root. The inflate overloads feed bind, which resolves five ids in order and throws on the first
 * missing one, naming it. Once all five are found, the private constructor stores them together,
 * so no field of a returned binding is null.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faltenreich.skeletonlayout.SkeletonLayout;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.myroutes.EmptyMyRoutesView;
import nl.daldalin.app.ui.controls.myroutes.MyRouteDisplayToggle;

public final class FragmentMyRoutesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView FavoriteRecyclerView;

  @NonNull
  public final MyRouteDisplayToggle displayToggle;

  @NonNull
  public final EmptyMyRoutesView infoView;

  @NonNull
  public final SkeletonLayout skeletonLayout;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  private FragmentMyRoutesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView FavoriteRecyclerView, @NonNull MyRouteDisplayToggle displayToggle,
      @NonNull EmptyMyRoutesView infoView, @NonNull SkeletonLayout skeletonLayout,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
    this.rootView = rootView;
    this.FavoriteRecyclerView = FavoriteRecyclerView;
    this.displayToggle = displayToggle;
    this.infoView = infoView;
    this.skeletonLayout = skeletonLayout;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached so bind receives the layout's top view. The parent, if given,
    // only supplies layout params until the optional addView below.
    View root = inflater.inflate(R.layout.fragment_my_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyRoutesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // On a break, id still holds the constant of the view just looked up, which the message after
    // the block reports. With all five views present, the return inside the block is taken. If
    // both infoView and skeletonLayout are absent, id stops at R.id.infoView, because lookups halt
    // at the first miss.
    missingId: {
      id = R.id.FavoriteRecyclerView;
      RecyclerView FavoriteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (FavoriteRecyclerView == null) {
        break missingId;
      }

      id = R.id.displayToggle;
      MyRouteDisplayToggle displayToggle = ViewBindings.findChildViewById(rootView, id);
      if (displayToggle == null) {
        break missingId;
      }

      id = R.id.infoView;
      EmptyMyRoutesView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      SkeletonLayout skeletonLayout = ViewBindings.findChildViewById(rootView, id);
      if (skeletonLayout == null) {
        break missingId;
      }

      // The snake_case id swipe_to_refresh_layout maps to the camelCase field
      // swipeToRefreshLayout.
      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws a ClassCastException.
      return new FragmentMyRoutesBinding((ConstraintLayout) rootView, FavoriteRecyclerView,
          displayToggle, infoView, skeletonLayout, swipeToRefreshLayout);
    }
    // Converts the int id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
