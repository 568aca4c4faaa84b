/*
 * Shows routes near the device's last known position or matching a typed place query, narrowed by
 * theme and distance filters, with a fallback layout when nothing is found. The unfiltered list
 * lives in a FilterViewModel chosen by search type. loadData fetches or reuses that list,
 * filterRoutes runs it through RouteService.applyFilterToRoutes and gives only the result to the
 * adapter, and checkForNoRoutesFound then chooses between list, footer and empty layout. Network
 * and location answers arrive in callbacks, so view work is posted to the UI thread and skipped
 * once onDestroyView has cleared the binding.
 */
package nl.daldalin.app.ui.main.filter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cells.SearchResultAdapter;

import clicklisteners.RecyclerItemClickListener;

import com.google.android.gms.common.util.Strings;
import com.google.android.gms.tasks.OnSuccessListener;

import enums.FilterTheme;

import exeptions.NoLocationFoundException;
import exeptions.NoLocationPermissionException;

import helpers.AndroidHelper;
import helpers.FontHelper;
import helpers.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.route.Route;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.FilterFragmentBinding;
import nl.daldalin.app.ui.controls.views.filter.FilterView;
import nl.daldalin.app.ui.main.base.BaseActivity;
import nl.daldalin.app.ui.main.base.BaseFragment;
import nl.daldalin.app.ui.main.route.RouteDetailFragment;

import services.api.routes.RouteService;
import services.system.LocationService;

import utils.MyLogger;

public class FilterFragment extends BaseFragment implements LocationService.ILocationServiceListener, FilterView.IFilterListener, LifecycleOwner {

    /**
     * Decides whether routes come from the device location or from a text search. It also selects
     * the view model key and several UI branches.
     */
    public enum FilterFragmentType{
        text,location
    }

    private FilterViewModel mViewModel;

    /**
     * These public seed values are read only in onCreate. A non-empty list or query set before
     * then is copied into the view model; later writes here have no effect.
     */
    public List<Route> mRoutes = new ArrayList<Route>();
    public String mQuery = "";
    /**
     * Defaults to location. Restored state overrides it, and searchForRoutes switches it in both
     * directions at runtime.
     */
    public FilterFragmentType filterFragmentType = FilterFragmentType.location;

    private SearchResultAdapter adapter;
    private LocationService locationService;
    private RouteService routeService;
    private FilterFragmentBinding binding;

    public static final String FILTER_FRAGMENT_TYPE = "FILTER_FRAGMENT_TYPE";
    public static final String VIEW_MODEL_KEY = "VIEW_MODEL_KEY";
    /**
     * The key the view model was fetched under. It is kept apart from filterFragmentType because
     * the type can change later, and it is saved so a recreated fragment reattaches to the same
     * view model.
     */
    private String viewModelKey;

    public FilterFragment(){

    }
    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModelKey = getViewModelKey();
        if(savedInstanceState != null) {
            // A search may have switched the type since the view model was fetched, so the key
            // it was fetched under is restored with it.
            filterFragmentType = (FilterFragmentType) savedInstanceState.getSerializable(FILTER_FRAGMENT_TYPE);
            viewModelKey = savedInstanceState.getString(VIEW_MODEL_KEY, viewModelKey);
        }

        // Each key gets its own FilterViewModel in this fragment's store, which outlives
        // configuration changes.
        mViewModel = new ViewModelProvider(this).get(viewModelKey, FilterViewModel.class);

        // Seeds are applied after fetching and overwrite restored state. An empty list or empty
        // query leaves the view model as it was.
        if(mRoutes != null && mRoutes.size() > 0){
            mViewModel.routes = mRoutes;
        }
        if(mQuery != null && !mQuery.equals("")){
            mViewModel.searchQuery = mQuery;
        }

        // Registered with this fragment as its listener. onResume replaces it with a new instance.
        locationService = new LocationService(getActivity(), this);
        routeService = new RouteService();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the delayed threads and service callbacks can tell the view is gone and skip
        // their UI work.
        binding = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the text-search screen makes the navigation bar visible; the location screen leaves
        // it unchanged.
        if(filterFragmentType == FilterFragmentType.text){
            navBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FilterFragmentBinding.inflate(inflater, container, false);
        RelativeLayout view = binding.getRoot();

        /*
        Connecting Listeners
         */

        binding.filterLayout.listener = this;

        /*
            SETTING UP THE VIEW
         */

        binding.noRoutesLayout.TitleLabel.setText(getString(R.string.searchresults_noroutesfound));
        binding.noRoutesLayout.IntroLabel.setText(getString(R.string.searchresults_text_locationerror));
        binding.noRoutesLayout.SearchBtn.setText(getString(R.string.search_cycleroutes));
        binding.noRoutesLayout.SearchTextField.setHint(getString(R.string.search_cycle_hint));

        binding.noRoutesLayout.TitleLabel.setTypeface(FontHelper.getSemibold());
        binding.noRoutesLayout.SearchBtn.setTypeface(FontHelper.getSemibold());


        binding.FilterRecyclerView.setHasFixedSize(true);
        if(getActivity()!=null) {
            binding.FilterRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.FilterRecyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(getActivity(), binding.FilterRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The guards below ignore, in order: disabled rows, a missing
                            // position, clicks during the one-second lock, and rows past the end
                            // of the unfiltered list.
                            if(adapter.isEnabled(position)==false)
                                return;
                            if(position==-1)
                                return;
                            if(adapter.isClickable()==false)
                                return;
                            if(position>=mViewModel.routes.size())
                                return;
                            // Locks further clicks. The thread below unlocks them after 1000 ms,
                            // so a double tap opens the detail screen once.
                            adapter.setClickable(false);

                            // Filters again rather than reading the adapter, so position indexes
                            // into a freshly filtered list built the same way filterRoutes built
                            // the rows. For example, if the distance filter leaves three of ten
                            // routes, position 2 picks the third of those three.
                            routeService.applyFilterToRoutes(mViewModel.routes, mViewModel.selectedThemes, mViewModel.selectedDistance, new RouteService.IRoutesCallback() {
                                @Override
                                public void fetchedRoutes(List<Route> routes) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(binding == null)
                                                return;
                                            getParentContainer().showFragment(RouteDetailFragment.newInstance(routes.get(position)));
                                        }
                                    });
                                }

                                @Override
                                public void onError(Exception error) {
                                    showError(error);
                                }
                            });

                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    adapter.setClickable(true);
                                }
                            });
                            thread.start();
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    }));
        }
        binding.noRoutesLayout.SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the typed text. An empty or whitespace-only entry falls back to a location
                // search.
                searchForRoutes(FilterFragment.this.binding.noRoutesLayout.SearchTextField.getText().toString());
            }
        });

        if(filterFragmentType == FilterFragmentType.location) {
            GA.logEvent("zoek op geolocatie", "routes zoeken", null, null);
        }

        // Styling
        if (getActivity() != null) {
            binding.noRoutesLayout.SearchBtn.setBackground(ViewHelper.GetBorder(getResources().getColor(R.color.BackgroundColor), 2, getResources().getColor(R.color.colorPrimary), 20, getActivity()));
            binding.noRoutesLayout.SearchTextField.setBackground(ViewHelper.GetBorder(getResources().getColor(R.color.WhiteColor), 2, getResources().getColor(R.color.WhiteColor), 20, getActivity()));
            Typeface font = ResourcesCompat.getFont(getActivity(), R.font.lato_regular);
            binding.noRoutesLayout.IntroLabel.setTypeface(font);
            binding.noRoutesLayout.SearchTextField.setTypeface(font);
        }


        // Row content is replaced later through adapter.setRoutes in filterRoutes, using the
        // filtered list.
        adapter = new SearchResultAdapter(mViewModel.routes, false);
        adapter.langChangedListener = new SearchResultAdapter.ISearchLanguageChanged() {
            @Override
            public void languageChanged(String selectedLocale) {
                // Picking a language in the results switches the host activity's API locale and
                // fetches the routes again.
                getParentContainer().L.setApiLocale(selectedLocale);
                reloadData();
            }
        };

        binding.FilterRecyclerView.setAdapter(adapter);

        // Routes already in the view model, after recreation or seeding, are filtered and shown at
        // once. An empty text search shows the fallback layout, while an empty location search
        // waits for loadIfEmpty or a pull-to-refresh.
        if(mViewModel.routes.size()>0){
            filterRoutes();
        }else{
            if(filterFragmentType == FilterFragmentType.text)
                checkForNoRoutesFound();
        }
        // Sets the filter controls from the view model so they match the filters applied to the
        // list.
        binding.filterLayout.setFilterValues(mViewModel.selectedThemes, mViewModel.selectedDistance);

        binding.swipeToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // active is set through setActive before the view exists. An inactive fragment builds its
        // view without fetching.
        if(active == true){
            loadIfEmpty();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putSerializable(FILTER_FRAGMENT_TYPE, filterFragmentType);
        bundle.putString(VIEW_MODEL_KEY, viewModelKey);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume creates a fresh service, replacing the one made in onCreate.
        locationService = new LocationService(this.getContext(), this);
    }

    private String getViewModelKey() {
        // Returns "FILTER_LOC" for location and "FILTER_TEXT" for text, so each search type keeps
        // its results in its own view model.
        return filterFragmentType == FilterFragmentType.location ? "FILTER_LOC" : "FILTER_TEXT";
    }

    private boolean active = false;
    /**
     * active is read only in onCreateView, so it must be set before the view is created to trigger
     * the first load.
     */
    public void setActive(boolean _active){
        active = _active;
    }

    /**
     * Waits 800 ms on a background thread, then shows cached routes or fetches new ones. It does
     * nothing if the view was destroyed meanwhile or the view model does not exist yet.
     */
    public void loadIfEmpty(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(binding==null)
                    return;
                if(mViewModel == null)
                    return;
                if(mViewModel.routes!=null&&mViewModel.routes.size()!=0){
                    filterRoutes();
                }else {
                    loadData();
                }
            }
        });
        thread.start();
    }

    public void reloadData(){
        if(mViewModel!= null){
            // Empties the list in place. In the text branch, the callback then swaps in the new
            // search result.
            mViewModel.routes.clear();
        }

        if(filterFragmentType == FilterFragmentType.location)
            loadData();
        else{
            showLoadingView(getString(R.string.detail_dialog_load_route));
            RouteService service = new RouteService();
            // Repeats the last text search with the stored query, then lets the text branch of
            // loadData filter and display the result.
            service.searchRoutesBy(this.mViewModel.searchQuery, new RouteService.IRoutesCallback() {
                @Override
                public void fetchedRoutes(List<Route> routes) {
                    FilterFragment.this.mViewModel.routes = routes;
                    loadData();
                    hideLoadingView();
                }
                @Override
                public void onError(Exception error) {
                    showError(error);
                    hideLoadingView();
                }
            });
        }
    }

    /**
     * Replaces the unfiltered list without redrawing. Calls made before onCreate are dropped
     * because mViewModel is still null.
     */
    public void setRoutes(List<Route> _routes){
        if(mViewModel != null)
            mViewModel.routes = _routes;
    }

    /**
     * Location screens fetch the last known position and search around it; text screens only show
     * what the last search stored. Both end in filterRoutes when there are routes, or in
     * checkForNoRoutesFound when there are none.
     */
    private void loadData(){
        MyLogger.instance.log(this, "Loading data in filterFragment");

        if(filterFragmentType == FilterFragmentType.location) {
            // During pull-to-refresh the swipe indicator already shows progress, so the loading
            // overlay is added only for other loads.
            if(binding != null && binding.swipeToRefreshLayout.isRefreshing() == false)
                showLoadingView(this.Lget(R.string.detail_dialog_load_route));
            if(locationService!=null) {
                locationService.getLastLocation(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(final Location location) {
                        // A null location means no position is known. The error is shown and both
                        // progress indicators are stopped.
                        if (location == null) {
                            showError(new NoLocationFoundException());
                            FilterFragment.this.hideLoadingView();
                            if(FilterFragment.this.binding != null) {
                                FilterFragment.this.binding.swipeToRefreshLayout.setRefreshing(false);
                            }
                        }else{

                            routeService.searchRoutesByCoordinates(location.getLatitude(), location.getLongitude(), new RouteService.IRoutesCallback() {
                                @Override
                                public void fetchedRoutes(final List<Route> routes) {
                                    // Stored before the detach check, so the result stays in the
                                    // view model for a later view even if this one is gone.
                                    mViewModel.routes = routes;
                                    if(FilterFragment.this.getContext() == null || FilterFragment.this.getActivity() == null)
                                        return;
                                    if(routes.size() > 0){
                                        filterRoutes();
                                    }else {
                                        // Set no routes views
                                        getParentContainer().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                checkForNoRoutesFound();
                                                FilterFragment.this.hideLoadingView();
                                                if(FilterFragment.this.binding != null) {
                                                    FilterFragment.this.binding.swipeToRefreshLayout.setRefreshing(false);
                                                }
                                            }
                                        });
                                    }
                                }
                                @Override
                                public void onError(Exception error) {
                                    runOnUiThread(()->{
                                        showError(error);
                                        if(FilterFragment.this.binding != null) {
                                            FilterFragment.this.binding.swipeToRefreshLayout.setRefreshing(false);
                                        }
                                        FilterFragment.this.hideLoadingView();
                                    });
                                }
                            });
                        }
                    }
                });
            }
        }else{
            // An empty stored search shows the fallback at once. Otherwise the routes are filtered
            // and the swipe indicator is stopped.
            if(mViewModel.routes.size() == 0) {
                checkForNoRoutesFound();
            }else{
                filterRoutes();
                getParentContainer().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(FilterFragment.this.binding == null)
                            return;
                        FilterFragment.this.binding.swipeToRefreshLayout.setRefreshing(false);
                        checkForNoRoutesFound();
                    }
                });
            }
        }
    }

    /**
     * Picks the layout on the UI thread from the adapter's row count and the API locale. For a
     * locale without "nl" and fewer than 4 rows, such as "en" with 2, the list stays visible with
     * a footer. Otherwise 0 rows shows the no-routes layout and any other count shows the list. A
     * random advert follows in each case that still has a binding.
     */
    private void checkForNoRoutesFound(){
        getParentContainer().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(binding == null)
                    return;
                // Reset first so the footer appears only when the first branch sets it again.
                adapter.hasFooter= false;
                MyLogger.instance.log(this, "Apilocale: " + getParentContainer().L.getApiLocale());
                if (!getParentContainer().L.getApiLocale().contains("nl") && adapter.getItemCount() < 4 ) {
                    binding.noRoutesLayout.getRoot().setVisibility(View.GONE);
                    binding.swipeToRefreshLayout.setVisibility(View.VISIBLE);
                    adapter.hasFooter = true;
                    adapter.notifyDataSetChanged();
                } else if(adapter.getItemCount() == 0){
                    // The intro label holds the location error text, so it is shown only for
                    // location searches.
                    if(filterFragmentType == FilterFragmentType.location)
                        binding.noRoutesLayout.IntroLabel.setVisibility(View.VISIBLE);
                    else
                        binding.noRoutesLayout.IntroLabel.setVisibility(View.GONE);
                    binding.noRoutesLayout.getRoot().setVisibility(View.VISIBLE);
                    binding.swipeToRefreshLayout.setVisibility(View.GONE);
                }else {
                    binding.noRoutesLayout.getRoot().setVisibility(View.GONE);
                    binding.swipeToRefreshLayout.setVisibility(View.VISIBLE);
                }
                showRandomAdvert();
            }
        });
    }

    private void searchForRoutes(final String query){
        // An empty query falls back to searching by location
        if(Strings.isEmptyOrWhitespace(query)){
            this.filterFragmentType = FilterFragmentType.location;
            this.loadData();
        }else{
            getParentContainer().dismissKeyboard();
            getParentContainer().showLoadView();
            GA.logEvent("zoek op locatie", "routes zoeken", query, null);

            // On success, the result, the query and the text type are stored before loadData,
            // whose text branch then filters the routes. The view model key stays unchanged.
            RouteService routeService = new RouteService();
            routeService.searchRoutesBy(query, new RouteService.IRoutesCallback() {
                @Override
                public void fetchedRoutes(List<Route> routes) {
                    MyLogger.instance.log(this, "Fetched routes");
                    FilterFragment.this.mViewModel.routes = routes;
                    FilterFragment.this.mViewModel.searchQuery = query;
                    FilterFragment.this.filterFragmentType = FilterFragmentType.text;
                    loadData();
                    checkForNoRoutesFound();
                    FilterFragment.this.hideLoadingView();
                }
                @Override
                public void onError(Exception error) {
                    showError(error);
                    FilterFragment.this.hideLoadingView();
                }
            });
        }
    }

    /**
     * Logs analytics for active filters, then filters the full stored list. The view model keeps
     * the unfiltered routes and only the adapter receives the result, so a later filter change
     * starts again from the complete set.
     */
    private  void filterRoutes(){
        if(mViewModel.selectedDistance!=null && mViewModel.selectedDistance.length>0)
             GA.logEvent("filter op afstand", "routes zoeken", null, null);
        if(mViewModel.selectedThemes!=null && mViewModel.selectedThemes.size()>0)
            GA.logEvent("filter op thema", "routes zoeken", TextUtils.join(", ",mViewModel.selectedThemes), null);

        routeService.applyFilterToRoutes(mViewModel.routes, mViewModel.selectedThemes, mViewModel.selectedDistance, new RouteService.IRoutesCallback() {
            @Override
            public void fetchedRoutes(List<Route> routes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(binding == null)
                            return;
                        MyLogger.instance.log(this,"Size Pre: " + AndroidHelper.getScreenWidth(FilterFragment.this.getParentContainer()) + "/" + AndroidHelper.getDisplaymetrics(getParentContainer()).density);
                        adapter.setRoutes(routes);
                        binding.swipeToRefreshLayout.setRefreshing(false);
                        hideLoadingView();
                        // An empty filter result skips the layout check, leaving the no-routes
                        // layout and footer as they were.
                        if(routes.size() > 0){
                            checkForNoRoutesFound();
                        }
                    }
                });
            }
            @Override
            public void onError(Exception error) {
                showError(error);
            }
        });
    }

    /*
        CALLBACKS LOCATION
     */

    @Override
    public void userLocationUpdated(Location location) {

    }

    @Override
    public void onError(Exception error) {
        // Errors from the location service go straight to showError.
        showError(error);
    }

    @Override
    public void geoFenceEntered(String geoFenceId) {

    }

    @Override
    public void geoFenceExited(String geoFenceId) {

    }

    /*
        CALLBACKS FILTER
     */

    @Override
    public void filterValuesChanged(List<FilterTheme> themes, int[] distances) {
        // Stores the new choice in the view model so it survives recreation, then filters again.
        mViewModel.selectedThemes = themes;
        mViewModel.selectedDistance = distances;
        filterRoutes();
    }

    @Override
    public void missingPermissions() {
        // Runtime permission requests exist only from API 23; on older versions nothing happens
        // here.
        if(Build.VERSION.SDK_INT>=23) {
            hideLoadingView();
            if(getParentContainer() != null) {
                ArrayList<String> permissions = new ArrayList<String>(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION));
                // Requests both coarse and fine location. Accepting reloads the data on the UI
                // thread.
                getParentContainer().requestPermissionsWithCallback(permissions, 837, new BaseActivity.IPermissionRequestCallback() {
                    @Override
                    public void onAccept(String permission) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        });
                    }

                    @Override
                    public void onReject(String permission) {
                        checkForNoRoutesFound();
                        showError(new NoLocationPermissionException());
                    }

                    @Override
                    public void onCancel() {
                        // After a cancel, the error is shown only if coarse location is still
                        // denied.
                        checkForNoRoutesFound();
                        if (FilterFragment.this.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED)
                            showError(new NoLocationPermissionException());
                    }
                });
            }
        }
    }
}
