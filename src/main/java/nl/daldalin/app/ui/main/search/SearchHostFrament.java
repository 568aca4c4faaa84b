/*
 * Shows search results as a list or a map, with two child fragments that share one
 * SearchResultsViewModel. The creator sets filterFragmentType, mRoutes and mQuery before the
 * fragment is added, and onCreate uses them to pick a keyed view model and seed it with the query
 * and routes. onCreateView builds the filter bar and a toggle button, then displayUpdated swaps in
 * the child that matches the model's displayMode. The toggle asks the view model to flip the mode,
 * and the model calls displayUpdated back through displayListener. setActive stores an active flag
 * and passes it on to whichever child is current.
 */
package nl.daldalin.app.ui.main.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import enums.FilterTheme;
import enums.SearchDisplayMode;

import java.util.ArrayList;
import java.util.List;

import models.route.Route;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.SearchHostFragmentBinding;
import nl.daldalin.app.ui.controls.buttons.ToggleNavBarButton;
import nl.daldalin.app.ui.controls.views.filter.FilterView;
import nl.daldalin.app.ui.main.base.BaseFragment;
import nl.daldalin.app.ui.main.searchresults.ISearchFragment;
import nl.daldalin.app.ui.main.searchresults.MapSearchFragment;
import nl.daldalin.app.ui.main.searchresults.SearchDisplayListener;
import nl.daldalin.app.ui.main.searchresults.SearchResultsFragment;
import nl.daldalin.app.ui.main.searchresults.SearchResultsViewModel;

import services.system.LocationService;

public class SearchHostFrament extends BaseFragment implements FilterView.IFilterListener, SearchDisplayListener {

    public static SearchHostFrament newInstance() {
        return new SearchHostFrament();
    }

    /**
     * Public so each child can be given this same instance through setViewModel.
     */
    public SearchResultsViewModel mViewModel;
    private SearchHostFragmentBinding binding;

    /**
     * Set by the creator before onCreate; of these fields, only filterFragmentType is written to
     * saved state.
     */
    public List<Route> mRoutes = new ArrayList<>();
    public String mQuery = "";
    public SearchResultsViewModel.FilterFragmentType filterFragmentType;

    private ToggleNavBarButton displayToggleButton;
    private ISearchFragment currentFragment;
    private MapSearchFragment mapFragment;
    private SearchResultsFragment filterFragment;

    private boolean active = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation, the public fields are back to their defaults, so the type is taken
        // from saved state only when the creator has not set it.
        if(savedInstanceState != null){
            if(filterFragmentType == null){
                filterFragmentType = (SearchResultsViewModel.FilterFragmentType) savedInstanceState.getSerializable("FILTER_FRAGMENT_TYPE");
            }
        }

        // The type is restored before the key is computed, so a recreated host gets the same
        // "FILTER_LOC" or "FILTER_TEXT" model it used before.
        mViewModel = new ViewModelProvider(this).get(getViewModelKey(), SearchResultsViewModel.class);
        mViewModel.displayListener = this;
        mViewModel.init(getContext());

        // An empty or null mQuery leaves the model's existing query untouched.
        if(mQuery != null && !mQuery.equals("")){
            mViewModel.searchQuery = mQuery;
        }
        // Only a non-empty route list replaces the model's routes and triggers geocoding; an empty
        // list keeps what the model already holds.
        if(mRoutes != null && mRoutes.size() > 0){
            mViewModel.getAllRoutes().setValue(mRoutes);
            mViewModel.geoCodeLastLocation();
        }

        if(filterFragmentType != null){
            if(mViewModel != null){
                mViewModel.filterFragmentType = filterFragmentType;
            }
        }

        if(mViewModel != null){
            // A new LocationService, tied to the current activity and this view model, is created
            // on every onCreate.
            mViewModel.locationService = new LocationService(getActivity(), mViewModel);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Routes and query are not saved here; after recreation they come from the view model.
        outState.putSerializable("FILTER_FRAGMENT_TYPE", filterFragmentType);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = SearchHostFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        binding.filterLayout.listener = this;
        // The filter bar starts from the model's current selection, so a recreated view shows the
        // earlier filters.
        binding.filterLayout.setFilterValues(mViewModel.selectedThemes, mViewModel.selectedDistance);
        // The toggle button must exist before displayUpdated runs, because displayUpdated returns
        // early while it is null.
        binding.actionBar.addRightBarButtonitem(createToggleButton());

        displayUpdated();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The inherited navigation bar is made visible only for text searches.
        if (mViewModel != null && mViewModel.filterFragmentType == SearchResultsViewModel.FilterFragmentType.text){
            navBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The map child is created once and reused; it is bound to the model, gets the host's active
     * state and deactivates the list child before replacing it in the container.
     */
    private void displayMapView(){
        if(mapFragment == null){
            mapFragment = new MapSearchFragment();
        }
        mapFragment.setViewModel(mViewModel);
        mapFragment.bindToViewModel();
        mapFragment.setActive(active);

        if(filterFragment != null){
            filterFragment.setActive(false);
        }

        currentFragment = mapFragment;
        showFragment(mapFragment);
    }

    private void displayListView(){
        if(filterFragment == null){
            filterFragment = SearchResultsFragment.newInstance();
        }
        filterFragment.setViewModel(mViewModel);
        filterFragment.bindToViewModel();
        filterFragment.setActive(active);

        if(mapFragment != null){
            mapFragment.setActive(false);
        }

        currentFragment = filterFragment;
        showFragment(filterFragment);
    }

    /**
     * replace removes whichever child was shown before. commitAllowingStateLoss avoids an
     * exception when the switch happens after state is saved, at the risk of the change being lost
     * on restore.
     */
    private void showFragment(Fragment fragmentToShow) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.child_container_layout, fragmentToShow)
                .commitAllowingStateLoss();
    }

    private void hideFragment(Fragment fragmentToHide) {
    }

    @Override
    public void refresh(){
        super.refresh();
    }

    /**
     * The flag is stored so the next child switch uses it. The map is refreshed whenever the host
     * becomes active, even while the list is the current child.
     */
    public void setActive(boolean active) {
        this.active = active;
        if(active && mapFragment != null){
            mapFragment.refresh();
        }
        if(currentFragment != null){
            currentFragment.setActive(active);
        }
    }

    /**
     * A location type maps to "FILTER_LOC"; the text type and a null type both map to
     * "FILTER_TEXT".
     */
    private String getViewModelKey() {
        if(filterFragmentType == SearchResultsViewModel.FilterFragmentType.location){
            return "FILTER_LOC";
        }
        return "FILTER_TEXT";
    }

    private View createToggleButton(){
        ToggleNavBarButton button = new ToggleNavBarButton(getContext());
        button.setImageResource(R.drawable.icon_map);
        // These starting texts match list mode; displayUpdated sets the icon and title again for
        // the actual mode.
        button.setTitle(getContext().getString(R.string.display_button_map));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is not switched here; the model changes displayMode and calls
                // displayUpdated.
                mViewModel.toggleDisplayMode(getContext());
            }
        });
        displayToggleButton = button;
        return displayToggleButton;
    }

    @Override
    public String getFragmentTag()
    {
        return "search-host";
    }

    @Override
    public void filterValuesChanged(List<FilterTheme> themes, int[] distance) {
        // The new selection is stored in the model first, because filterRoutes uses it.
        mViewModel.selectedThemes = themes;
        mViewModel.selectedDistance = distance;
        mViewModel.filterRoutes();
    }

    /**
     * List mode shows the list and offers the map; any other mode shows the map and offers the
     * list.
     */
    @Override
    public void displayUpdated() {
        if (mViewModel == null){
            return;
        }
        if(displayToggleButton == null){
            return;
        }
        if (mViewModel.displayMode == SearchDisplayMode.List){
            displayListView();
            displayToggleButton.setImageResource(R.drawable.icon_map);
            displayToggleButton.setTitle(getContext().getString(R.string.display_button_map));
        }
        else {
            displayMapView();
            displayToggleButton.setImageResource(R.drawable.icon_list);
            displayToggleButton.setTitle(getContext().getString(R.string.display_button_list));
        }

    }
}
