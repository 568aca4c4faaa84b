/*
 * Onboarding dialog explaining how to start following a route: from the first junction, or from
 * the bikehub entry point when one is given. The arguments move into RouteIntroViewModel in
 * onCreate, and the ViewModel builds the pages and calls back through this fragment. The chosen
 * start option is then forwarded to the delegate handler before the dialog finishes.
 */
package nl.daldalin.app.ui.main.followroute;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import models.routestack.RoutestackLocation;

import nl.daldalin.app.ui.main.onboarding.BaseOnboardingFragment;

import lib.onboarding.OnboardingPage;

public class RouteIntroFragment extends BaseOnboardingFragment implements RouteIntroViewModel.RouteIntroCallbackDelegate {

    private RouteIntroViewModel mViewModel;
    public String mJunctionNumber;
    public RoutestackLocation mBikehubLocation;
    /**
     * May be null; onCallback checks before forwarding.
     */
    public FollowRouteViewModel.CallbackHandler<FollowRouteViewModel.FollowRouteStartOptions> delegate;

    public static RouteIntroFragment newInstance(String junctionNumber, RoutestackLocation bikehubLocation, FollowRouteViewModel.CallbackHandler<FollowRouteViewModel.FollowRouteStartOptions> callbackHandler) {
        RouteIntroFragment fragment = new RouteIntroFragment();
        fragment.mJunctionNumber = junctionNumber;
        fragment.mBikehubLocation = bikehubLocation;
        fragment.delegate = callbackHandler;
        return fragment;
    }

    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(RouteIntroViewModel.class);
        if(mJunctionNumber != null)
            mViewModel.junctionNumber = mJunctionNumber;

        if(mBikehubLocation != null)
            mViewModel.bikehubLocation = mBikehubLocation;

        // Reassigned on each onCreate, so after recreation the ViewModel calls the current
        // fragment, not the old one.
        mViewModel.delegate = this;
    }

    @Override
    public List<OnboardingPage> getPages() {
        // The ViewModel caches pages per context, so repeated calls with the same context return
        // the same list.
        return mViewModel.loadPages(getContext());
    }

    @Override
    public void onCallback(FollowRouteViewModel.FollowRouteStartOptions startOption) {
        if (this.delegate != null)
            this.delegate.onResult(startOption);
    }

    @Override
    public void finish() {
        // Lets the ViewModel close the dialog after a start option is chosen.
        onFinishClick();
    }
}
