/*
 * Drives the route search screen, where the user either types a place and searches or switches to
 * the location tab. onCreate takes a fragment-scoped SearchViewModel and registers itself as its
 * listener, and onCreateView styles the controls, wires the buttons and keeps the typed text
 * mirrored into the view model. onViewCreated and refresh start loadData, which reports back
 * through dateChanged to show or hide the premium banner. A search calls RouteService and, on
 * success, opens a SearchHostFrament seeded with the routes and query. onDestroyView sets binding
 * to null, and every asynchronous callback checks binding before touching views.
 */
package nl.daldalin.app.ui.main.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.util.Strings;
import com.google.android.gms.maps.model.LatLng;

import helpers.DrawableHelper;
import helpers.ViewHelper;

import java.util.List;

import models.User;
import models.route.Route;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.SearchFragmentBinding;
import nl.daldalin.app.ui.main.ResumeButtons;
import nl.daldalin.app.ui.main.base.BaseActivity;
import nl.daldalin.app.ui.main.base.BaseFragment;
import nl.daldalin.app.ui.main.followroute.FollowRouteFragment;
import nl.daldalin.app.ui.main.searchresults.SearchResultsViewModel;

import repository.UserRepository;

import services.api.routes.RouteService;
import services.api.User.UserService;

import utils.MyLogger;

public class SearchFragment extends BaseFragment implements ResumeButtons.IResumeButtonListener, SearchViewModel.IOnDataChangeListener {

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    private SearchViewModel mViewModel;
    private SearchFragmentBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes the model to this fragment, so searchQuery and
        // showPremiumBanner survive view and configuration recreation; the listener is set here,
        // before loadData first runs in onViewCreated, so that first result is delivered.
        mViewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        mViewModel.listener = this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager inserts the returned root itself.
        binding = SearchFragmentBinding.inflate(inflater, container, false);
        RelativeLayout view = binding.getRoot();
        binding.SearchBtn.setBackground(ViewHelper.GetBorder(getResources().getColor(R.color.BackgroundColor), 2, getResources().getColor(R.color.colorPrimary), 20, getActivity() ));
        binding.SearchTextField.setBackground(ViewHelper.GetBorder(getResources().getColor(R.color.WhiteColor), 2, getResources().getColor(R.color.WhiteColor), 20, getActivity() ));
        binding.SearchLocationBtn.setBackground(DrawableHelper.getButtonBackground(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorContrast), 20, getContext()));

        // The resume buttons and the advertisement view report back to this fragment, which is how
        // onResumeTapped and onStopTapped get called.
        binding.resumeButtonContainer.parent = this;
        binding.resumeButtonContainer.listener = this;
        binding.advertisementView.listener = this;

        binding.SearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field's current text is passed as is; blank queries are rejected inside
                // searchForRoutes.
                searchForRoutes(binding.SearchTextField.getText().toString());
            }
        });

        binding.SearchLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(getTabbarContainer() != null)
                {
                    // When no tab container hosts this fragment, the tap does nothing.
                    getTabbarContainer().goToTab(1);
                }
            }
        });

        binding.SearchTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit copies the full text into the view model, so the query outlives the
                // view.
                mViewModel.searchQuery = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Restores the last query after the view is recreated; the watcher is already attached, so
        // this writes the same value back to searchQuery.
        binding.SearchTextField.setText(mViewModel.searchQuery);
        SetContents();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, so the banner update has views to change; if
        // it finishes after onDestroyView, dateChanged returns early.
        mViewModel.loadData();
    }

    @Override
    public void onDestroyView() {
        // The ad view is destroyed while binding is still set; after binding is cleared, pending
        // callbacks see null and skip their UI work.
        binding.advertisementView.destroy();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void startHidding() {
        // Stops ad activity while the screen is being hidden; refresh turns it back on.
        super.startHidding();
        if(binding != null) {
            binding.advertisementView.activate(false);
        }
    }

    @Override
    public void refresh() {

        // On refresh the resume buttons are rebuilt, ads are reactivated and the premium flag is
        // reloaded.
        if(binding != null) {
            binding.resumeButtonContainer.refresh();
            binding.advertisementView.activate(true);
        }

        if(mViewModel != null) {
            mViewModel.loadData();
        }
    }

    void SetContents()
    {
        // Static texts are set first, so the plain title shows until the personalized one arrives.
        binding.TitleLabel.setText(getResources().getString(R.string.search_cycle_where));
        binding.IntroLabel.setText(getResources().getString(R.string.search_cycle_intro));
        binding.SearchLocationBtn.setText(getResources().getString(R.string.search_cycle_geolocation));
        binding.OrLabel.setText(getResources().getString(R.string.search_label_or));
        binding.SearchBtn.setText(getResources().getString(R.string.search_cycleroutes));
        binding.SearchTextField.setHint(getResources().getString(R.string.search_cycle_hint));

        // For a logged-in user, the title is replaced with a greeting built from the stored first
        // name.
        UserService service = new UserService();
        if(service.loggedIn()){

            // try and get the first name from local DB
            new Thread(() -> {

                // The local database is read on a worker thread; binding is checked there and
                // again on the UI thread, because the view can be destroyed between the read and
                // the update. For a first name "Sam" the title becomes the hello string, then "
                // Sam, ", then the where string.
                UserRepository uRepo = new UserRepository();
                User localUser = uRepo.first();
                if(localUser != null && binding != null) {
                    if (TextUtils.isEmpty(localUser.first_name) == false){
                        runOnUiThread(() -> {
                            if (binding != null) {
                                binding.TitleLabel.setText(getString(R.string.hello) + " " + localUser.first_name + ", " + getString(R.string.search_cycle_where));
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void searchForRoutes(String query)
    {
        // An empty or whitespace-only query such as "   " returns before any UI change, so the
        // button stays enabled.
        if(Strings.isEmptyOrWhitespace(query)) return;

        // The button stays disabled until the success or error callback re-enables it, which
        // blocks duplicate searches while one is running.
        binding.SearchBtn.setEnabled(false);
        getParentContainer().dismissKeyboard();
        getParentContainer().showLoadView();

        new RouteService().searchRoutesBy(query, new RouteService.IRoutesCallback() {
            @Override
            public void fetchedRoutes(List<Route> routes, List<LatLng> geoBounds) {

                // Both callbacks move to the UI thread before touching views or fragments.
                SearchFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (binding != null) {
                            binding.SearchTextField.clearFocus();
                        }

                        MyLogger.instance.log(this, "Fetched routes");

                        // The host reads these public fields in its onCreate, so they must be set
                        // before it is shown; the text filter type makes it use the "FILTER_TEXT"
                        // view model.
                        SearchHostFrament hostFragment = SearchHostFrament.newInstance();
                        hostFragment.filterFragmentType = SearchResultsViewModel.FilterFragmentType.text;
                        hostFragment.mRoutes = routes;
                        hostFragment.mQuery = query;

                        // Showing the results and hiding the load view happen only while a parent
                        // container is present.
                        if (getParentContainer() != null) {
                            getParentContainer().showFragment(hostFragment);
                            stopReloadingAds();
                            getParentContainer().hideLoadView();
                        }
                        if (binding != null) {
                            binding.SearchBtn.setEnabled(true);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // On failure the error is shown, the loading overlay is hidden and the button is
                // usable again.
                runOnUiThread(()->{
                    showError(e);
                    hideLoadingView();
                    if (binding != null) {
                        binding.SearchBtn.setEnabled(true);
                    }
                });
            }
        });

        // Logged as soon as the request is sent, before any result, so it counts failed searches
        // too.
        GA.logEvent("zoek op locatie", "routes zoeken", query,  null);
    }

    private void stopReloadingAds()
    {
        if(binding != null){
            binding.advertisementView.activate(false);
        }
    }

    @Override
    public void onResumeTapped(Route route) {
        // Resuming a route replaces this screen with a FollowRouteFragment for that route and
        // stops the ads.
        FollowRouteFragment followRouteFragment = FollowRouteFragment.newInstance();
        followRouteFragment.mRoute = route;
        if(getParentContainer() != null) {
            getParentContainer().showFragment(followRouteFragment, BaseActivity.FragmentShowMode.REPLACE);
        }
        stopReloadingAds();
        hideLoadingView();
    }

    @Override
    public void onStopTapped() {
        // After a route is stopped, the resume buttons are rebuilt so the stopped route no longer
        // appears.
        binding.resumeButtonContainer.refresh();
    }

    @Override
    public void dateChanged(@NonNull ViewModel sender) {

        // The background load can finish after the view is gone.
        if(binding == null){
            return;
        }

        // The banner is visible only when loadData set showPremiumBanner to true.
        binding.premiumBannerLayout.setVisibility(mViewModel.showPremiumBanner ? View.VISIBLE : View.GONE);

    }

    @Override
    public String getFragmentTag()
    {
        return "search-fragment";
    }


}
