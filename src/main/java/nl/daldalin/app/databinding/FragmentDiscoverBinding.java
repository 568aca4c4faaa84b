/*
 * Wraps the fragment_discover layout in typed fields: a ConstraintLayout root plus eleven child
 * views, namely an advertisement banner, a container, four route carousels, a themes carousel,
 * resume buttons, a scroll view, a search view and a swipe-refresh container. inflate creates the
 * tree, and bind checks all eleven ids in order. bind calls the private constructor only when
 * every view was found, so each field is non-null. Callers read the views through the fields and
 * attach the tree via getRoot.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.search.DiscoverRouteCarousel;
import nl.daldalin.app.ui.controls.search.SearchView;
import nl.daldalin.app.ui.controls.search.themes.DiscoverThemesCarouselView;
import nl.daldalin.app.ui.controls.views.ads.AdvertisementBannerView;
import nl.daldalin.app.ui.main.ResumeButtons;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdvertisementBannerView advertisementView;

  @NonNull
  public final LinearLayout discoverContainer;

  /**
   * The four DiscoverRouteCarousel fields share one type, so discoverNearby, discoverNew,
   * discoverPopulair and discoverPremium differ only by the id bind finds each under.
   */
  @NonNull
  public final DiscoverRouteCarousel discoverNearby;

  @NonNull
  public final DiscoverRouteCarousel discoverNew;

  @NonNull
  public final DiscoverRouteCarousel discoverPopulair;

  @NonNull
  public final DiscoverRouteCarousel discoverPremium;

  /**
   * Found under R.id.discover_themes, whose spelling differs from the field name; renaming that id
   * in the layout means changing the lookup in bind too.
   */
  @NonNull
  public final DiscoverThemesCarouselView discoverThemes;

  @NonNull
  public final ResumeButtons resumeButtonContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * Arguments follow the same order as the lookups in bind; the constructor only stores them and
   * is reached only after all eleven lookups succeeded.
   */
  private FragmentDiscoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdvertisementBannerView advertisementView,
      @NonNull LinearLayout discoverContainer, @NonNull DiscoverRouteCarousel discoverNearby,
      @NonNull DiscoverRouteCarousel discoverNew, @NonNull DiscoverRouteCarousel discoverPopulair,
      @NonNull DiscoverRouteCarousel discoverPremium,
      @NonNull DiscoverThemesCarouselView discoverThemes,
      @NonNull ResumeButtons resumeButtonContainer, @NonNull ScrollView scrollView,
      @NonNull SearchView searchView, @NonNull SwipeRefreshLayout swipeToRefreshLayout) {
    this.rootView = rootView;
    this.advertisementView = advertisementView;
    this.discoverContainer = discoverContainer;
    this.discoverNearby = discoverNearby;
    this.discoverNew = discoverNew;
    this.discoverPopulair = discoverPopulair;
    this.discoverPremium = discoverPremium;
    this.discoverThemes = discoverThemes;
    this.resumeButtonContainer = resumeButtonContainer;
    this.scrollView = scrollView;
    this.searchView = searchView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself; with true it would return
    // parent, and bind would receive parent instead of the layout root.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    // parent must be non-null here; the manual addView attaches the already inflated root with the
    // layout params built during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Eleven lookups run top to bottom. For example, if scrollView and searchView are both
    // missing, the break happens at the ninth check with id set to R.id.scrollView, and searchView
    // and swipeToRefreshLayout are never searched.
    missingId: {
      id = R.id.advertisementView;
      AdvertisementBannerView advertisementView = ViewBindings.findChildViewById(rootView, id);
      if (advertisementView == null) {
        break missingId;
      }

      id = R.id.discoverContainer;
      LinearLayout discoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (discoverContainer == null) {
        break missingId;
      }

      id = R.id.discoverNearby;
      DiscoverRouteCarousel discoverNearby = ViewBindings.findChildViewById(rootView, id);
      if (discoverNearby == null) {
        break missingId;
      }

      id = R.id.discoverNew;
      DiscoverRouteCarousel discoverNew = ViewBindings.findChildViewById(rootView, id);
      if (discoverNew == null) {
        break missingId;
      }

      id = R.id.discoverPopulair;
      DiscoverRouteCarousel discoverPopulair = ViewBindings.findChildViewById(rootView, id);
      if (discoverPopulair == null) {
        break missingId;
      }

      id = R.id.discoverPremium;
      DiscoverRouteCarousel discoverPremium = ViewBindings.findChildViewById(rootView, id);
      if (discoverPremium == null) {
        break missingId;
      }

      id = R.id.discover_themes;
      DiscoverThemesCarouselView discoverThemes = ViewBindings.findChildViewById(rootView, id);
      if (discoverThemes == null) {
        break missingId;
      }

      id = R.id.resumeButtonContainer;
      ResumeButtons resumeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (resumeButtonContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // filter_fragment's binding looks up the same id name; each binding searches only its own
      // root, so the shared name does not clash.
      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      return new FragmentDiscoverBinding((ConstraintLayout) rootView, advertisementView,
          discoverContainer, discoverNearby, discoverNew, discoverPopulair, discoverPremium,
          discoverThemes, resumeButtonContainer, scrollView, searchView, swipeToRefreshLayout);
    }
    // Only the break path reaches here; the message gives the resource name of the first id that
    // failed, not the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
