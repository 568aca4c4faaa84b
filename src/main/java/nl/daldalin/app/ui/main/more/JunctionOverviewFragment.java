/*
 * Shows junction nodes near the user on a map view. loadData fetches nodes only when the view
 * model has none: it reads the last known location, asks JunctionNodeService for nodes near it,
 * stores them and calls setupMap. Otherwise it calls setupMap at once with the cached list.
 * setupMap waits for the map, hands it to the helper, draws the nodes and centres on the user. The
 * lifecycle overrides forward fragment callbacks to the map view.
 */
package nl.daldalin.app.ui.main.more;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.OnSuccessListener;

import helpers.followroute.FollowRouteMapLibreViewHelper;

import java.util.List;

import lib.classes.CallbackHandler;

import models.JunctionNode;

import nl.daldalin.app.databinding.JunctionOverviewFragmentBinding;
import nl.daldalin.app.ui.main.base.BaseFragment;

import services.api.JunctionNodeService;
import services.system.location.LocationService;

public class JunctionOverviewFragment extends BaseFragment {

    private JunctionOverviewViewModel mViewModel;
    private JunctionOverviewFragmentBinding binding;
    /**
     * The helper is created for each view in onCreateView because it wraps that view's mapView.
     */
    private FollowRouteMapLibreViewHelper mapViewHelper;

    public static JunctionOverviewFragment newInstance() {
        return new JunctionOverviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(JunctionOverviewViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = JunctionOverviewFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // The map view needs onCreate with the saved state before any other use; the overrides
        // below forward the rest of the lifecycle.
        binding.mapView.onCreate(savedInstanceState);

        mapViewHelper = new FollowRouteMapLibreViewHelper(getContext(), binding.mapView);

        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.mapView.onDestroy();
        }
        binding = null;
    }

    private void loadData() {
        // Cached items skip the network request. For example, after rotation the view model still
        // holds the list, so the map is drawn directly.
        if (mViewModel.items == null || mViewModel.items.size() == 0) {
            showLoadingView();
            LocationService locationService = new LocationService(getContext(), null);
            locationService.getLastLocation(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    JunctionNodeService junctionNodeService = new JunctionNodeService();
                    // The loading view stays visible until one of these two callbacks hides it.
                    junctionNodeService.getNodesNear(location, new JunctionNodeService.INodeResultCallback() {

                        @Override
                        public void onSuccess(List<JunctionNode> items) {
                            // The nodes are stored before setupMap runs, because setupMap reads
                            // them from the view model.
                            mViewModel.items = items;
                            setupMap();
                            hideLoadingView();
                        }

                        @Override
                        public void onError(Exception ex) {
                            showError(ex);
                            hideLoadingView();
                        }
                    });
                }
            });
        } else {
            setupMap();
        }
    }

    private void setupMap() {
        // Map work runs through runOnUiThread. binding is checked again inside because the view
        // may have been destroyed while the request ran, and after that binding is null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (binding == null) return;
                binding.mapView.getMapAsync(mapboxMap -> mapViewHelper.setMapboxMap(mapboxMap, new CallbackHandler<Boolean>() {

                    @Override
                    public void onResult(Boolean val) {
                        mapViewHelper.drawNodeAnotations(mViewModel.items);
                        mapViewHelper.setShowUserLocation(true);
                        LocationService locationService = new LocationService(getContext(), null);
                        locationService.getLastLocation(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                mapViewHelper.centerOnLocation(location);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception ex) {
                        showError(ex);
                    }
                }));
            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is forwarded only while a view exists, because saving can happen after
        // onDestroyView.
        if (binding != null) {
            JunctionOverviewFragmentBinding b = binding;
            b.mapView.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart through onPause call the map view without a null check, because they run between
        // onCreateView and onDestroyView.
        binding.mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        binding.mapView.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView has normally already destroyed the map view and set binding to null, so
        // this guard only acts if binding is still set.
        if (binding != null) {
            binding.mapView.onDestroy();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (binding != null) {
            binding.mapView.onLowMemory();
        }
    }


}
