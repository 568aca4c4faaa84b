/*
 * Shows the legs of a trip as a text list for navigating to a destination. The destination comes
 * from newInstance or from a "location" argument and is copied into the view model. The view model
 * also keeps the loaded trip, so a recreated view reuses it. Only when the trip has no legs does
 * loadData fetch the device's last location, request a trip from there to the destination, and put
 * the legs into the adapter on the UI thread.
 */
package nl.daldalin.app.ui.main.turn_by_turn;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import cells.TurnByTurnTextAdapter;

import com.google.android.gms.tasks.OnSuccessListener;

import models.route.plan.Trip;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.TurnByTurnTextFragmentBinding;
import nl.daldalin.app.ui.main.base.BaseFragment;

import services.api.TripService;
import services.system.location.LocationService;

public class TurnByTurnTextFragment extends BaseFragment {
	
	/**
	 * Destination set by newInstance. onCreate overwrites it when the arguments carry a "location"
	 * entry.
	 */
	public Location mNavigatioTo;
	
	private TurnByTurnTextViewModel mViewModel;
	private TurnByTurnTextFragmentBinding binding;
	
	private TurnByTurnTextAdapter adapter;
	
	public static TurnByTurnTextFragment newInstance(Location navigateTo) {
		TurnByTurnTextFragment fragment = new TurnByTurnTextFragment();
		fragment.mNavigatioTo = navigateTo;
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		mViewModel = new ViewModelProvider(this).get(TurnByTurnTextViewModel.class);
		
		Bundle args = getArguments();
		if(args != null) {
			// From API level 33 the typed getParcelable overload is used. Older levels use the
			// untyped call with a cast.
			if (Build.VERSION.SDK_INT >= 33) {
			    mNavigatioTo = args.getParcelable("location",Location.class);
			} else {
			    mNavigatioTo = (Location) args.getParcelable("location");
			}
		}
		
		// A null destination leaves any value already in the view model untouched, such as one
		// kept across a configuration change.
		if(mNavigatioTo != null){
			mViewModel.navigateTo = mNavigatioTo;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = TurnByTurnTextFragmentBinding.inflate(inflater, container, false);
		RelativeLayout root = binding.getRoot();
		
		adapter = new TurnByTurnTextAdapter(getContext(), mViewModel.trip.legs);
		binding.listView.setAdapter(adapter);
		
		// An empty legs list, as in the view model's initial trip, starts a fetch. A trip that is
		// already loaded is shown without another request.
		if(mViewModel.trip.legs.size() == 0){
			loadData();
		}
		
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setNavTitle(R.string.routedescription_title);
	}
	
	private void loadData(){
		showLoadingView();
		LocationService locationService = new LocationService(getContext(), null);
		locationService.getLastLocation(new OnSuccessListener<Location>() {
			@Override
			public void onSuccess(Location location) {
				
				TripService tripService = new TripService();
				tripService.getTrip(location,
                mViewModel.navigateTo, new TripService.OnTripResult() {
					@Override
					public void onSuccess(Trip trip) {
						mViewModel.trip = trip;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.setItems(trip.legs);
								hideLoadingView();
							}
						});
					}
					
					@Override
					public void onError(Exception ex) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showError(ex);
								hideLoadingView();
							}
						});
					}
				});
				
			}
		});
		
	}
}
