/*
 * Lists advertiser and point-of-interest callouts in a CalloutContainerView and opens the location
 * screen when one is tapped. Locations come either from the lists given to newInstance or from a
 * "locations" argument, stored as a parcelable list or array, which is split by primary type.
 * onCreate puts the result into CalloutListViewModel, and onCreateView fills the container from
 * it. All click callbacks navigate to the same destination with the chosen location.
 */
package nl.daldalin.app.ui.main.followroute;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import enums.PoiType;

import java.util.ArrayList;
import java.util.List;

import models.routestack.RoutestackLocation;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.CalloutListFragmentBinding;
import nl.daldalin.app.ui.controls.views.CalloutContainerView;
import nl.daldalin.app.ui.main.base.BaseFragment;

import utils.ArrayUtil;

public class CalloutListFragment extends BaseFragment implements CalloutContainerView.CalloutContrainerListener {

    private CalloutListViewModel mViewModel;
    private CalloutListFragmentBinding binding;
    /**
     * Set only by newInstance and kept in plain fields, not in the arguments bundle, so they are
     * null on a fragment the system re-creates; the view model then still holds the last lists.
     */
    private List<RoutestackLocation> mAdvertiserList;
    private List<RoutestackLocation> mPoiList;

    public static CalloutListFragment newInstance(List<RoutestackLocation> advertiserList, List<RoutestackLocation> poiList) {
        CalloutListFragment fragment = new CalloutListFragment();
        fragment.mAdvertiserList = advertiserList;
        fragment.mPoiList = poiList;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(CalloutListViewModel.class);
        Bundle args = getArguments();
        if (args != null) {
            // The list form is tried first and the array form second, because callers may store
            // either. Each array element is cast, so a non-RoutestackLocation element throws
            // ClassCastException.
            ArrayList<RoutestackLocation> locations = args.getParcelableArrayList("locations");
            if (locations == null) {
                Parcelable[] array = args.getParcelableArray("locations");
                if (array != null) {
                    locations = new ArrayList<>();
                    for (Parcelable p : array)
                        locations.add((RoutestackLocation) p);
                }
            }
            if (locations != null) {
                // Locations of any other primary type are dropped. For example, [advertiser A,
                // location B, other C] gives advertisers [A] and pois [B].
                mViewModel.advertisers = ArrayUtil.filter(locations, location -> location.getLocationPrimaryType() == PoiType.Advertiser);
                mViewModel.pois = ArrayUtil.filter(locations, location -> location.getLocationPrimaryType() == PoiType.Location);
            }
        }

        // Applied after the arguments, so lists passed through newInstance take precedence. A null
        // list leaves the value from the arguments, or the view model's empty default.
        if (mAdvertiserList != null)
            mViewModel.advertisers = mAdvertiserList;
        if (mPoiList != null)
            mViewModel.pois = mPoiList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CalloutListFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        binding.calloutContainer.listener = this;
        binding.calloutContainer.maxItems = 0;
        // Points of interest are added first, then advertisers, each in list order.
        for (RoutestackLocation l: mViewModel.pois) {
            binding.calloutContainer.addPoiCallout(l);
        }
        for (RoutestackLocation l: mViewModel.advertisers) {
            binding.calloutContainer.addAdvertiserCallout(l);
        }

        return view;
    }



    @Override
    public void openListView(final List<RoutestackLocation> closestLocations) { }

    @Override
    public void onAdvertiserClicked(RoutestackLocation location) {
        // getView must be non-null for findNavController. This holds here because the click comes
        // from this fragment's view.
        Bundle args = new Bundle();
        args.putParcelable("location", location);
        args.putBoolean("showNavigate", true);
        navigationUtil.navigateToFragment(R.id.location_navigation, Navigation.findNavController(getView()), false, args);
    }

    @Override
    public void onPoiClicked(RoutestackLocation location) {
        Bundle args = new Bundle();
        args.putParcelable("location", location);
        args.putBoolean("showNavigate", true);
        navigationUtil.navigateToFragment(R.id.location_navigation, Navigation.findNavController(getView()), false, args);
    }

    @Override
    public void onLocationClicked(RoutestackLocation location) {
        Bundle args = new Bundle();
        args.putParcelable("location", location);
        args.putBoolean("showNavigate", true);
        navigationUtil.navigateToFragment(R.id.location_navigation, Navigation.findNavController(getView()), false, args);
    }
}
