/*
 * Finished-route screen showing the route title and distance, with share, review and close
 * buttons. The route passes from newInstance into RouteCompletedViewModel in onCreate, and without
 * one the fragment hides itself when its view is created. Closing hides the fragment and may ask
 * for an app review, at most once per 60 days through a stored timestamp. Sharing builds a
 * language-specific route link, opens the Facebook share dialog in web mode, and gets its results
 * through onActivityResult and callbackManager.
 */
package nl.daldalin.app.ui.main.followroute;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import helpers.AndroidHelper;
import helpers.DrawableHelper;
import helpers.FontHelper;
import helpers.LanguageHelper;
import helpers.PreferenceHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import models.route.Route;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.RouteCompletedFragmentBinding;
import nl.daldalin.app.ui.main.base.BaseFragment;

import utils.ConverterUtil;

public class RouteCompletedFragment extends BaseFragment {

    private RouteCompletedViewModel mViewModel;
    private RouteCompletedFragmentBinding binding;
    public Route mRoute;

    /**
     * Created anew on each share and null before the first one.
     */
    CallbackManager callbackManager;

    public static RouteCompletedFragment newInstance(Route route) {
        RouteCompletedFragment fragment = new RouteCompletedFragment();
        fragment.mRoute = route;
        return fragment;
    }

    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(RouteCompletedViewModel.class);
        // Keeps the ViewModel's route when a recreated fragment has no argument.
        if(mRoute != null)
            mViewModel.route = mRoute;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = RouteCompletedFragmentBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();

        // Without a route the label cannot be filled, so the fragment hides itself and returns the
        // bare root.
        if(mViewModel.route == null && getParentContainer() != null) {
            getParentContainer().hideFragment(this, true);
            return root;
        }


        binding.btnFacebook.setOnClickListener(v -> shareOnFacebook());

        binding.labelView.setTypeface(FontHelper.getSemibold());
        // The string resource takes the route title and its distanceInKm as format arguments.
        binding.labelView.setText(getResources().getString(R.string.finishedroute_txt, mViewModel.route.title, mViewModel.route.distanceInKm()));

        binding.btnFacebook.setBackground(DrawableHelper.getButtonBackground(
                getResources().getColor(R.color.WhiteColor),
                getResources().getColor(R.color.WhiteColor),
                25,
                getContext()));

        binding.reviewButton.setBackground(DrawableHelper.getButtonBackground(
                getResources().getColor(R.color.BackgroundColor),
                getResources().getColor(R.color.BackgroundColor),
                25,
                getContext()));

        binding.reviewButton.setText(getResources().getString(R.string.button_request_review));

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentContainer().hideFragment(RouteCompletedFragment.this, true);
                // The throttled review check runs after the hide request.
                shouldShowReviewRequest();
            }
        });

        // This button asks for a review directly, without the 60-day delay that the close path
        // checks.
        binding.reviewButton.setOnClickListener(view -> AndroidHelper.requestReview(getContext(), getParentContainer(), false));

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the ribbon image height is cut to 100 dp.
            binding.imageRibon.getLayoutParams().height = (int) ConverterUtil.dpToPx(getContext(), 100);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook SDK so the share callback fires; skipped before any
        // share.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void shareOnFacebook() {

        LanguageHelper languageHelper = new LanguageHelper(getContext());
        Locale locale = languageHelper.getLocale();

        // Turns the title into a path segment: spaces become hyphens and parentheses are removed,
        // so "Rondje Meer (Noord)" becomes "Rondje-Meer-Noord". Other characters stay as they are.
        String formattedRouteTitle = mViewModel.route.title;
        formattedRouteTitle = formattedRouteTitle.replace(" ", "-");
        formattedRouteTitle = formattedRouteTitle.replace("(", "");
        formattedRouteTitle = formattedRouteTitle.replace(")", "");

        // The default link is the Dutch path, used for any language tag other than en and de.
        String url = "https://www.routeportal.example/fietsroutes/" + formattedRouteTitle + "?routeId=" + mViewModel.route.id;
        // Tags must match exactly, so "en-GB" does not match "en" and keeps the default link.
        switch(locale.toLanguageTag()){
            case "en": {
                url = "https://www.routeportal.example/en/routes/" + formattedRouteTitle + "?routeId=" + mViewModel.route.id;
                break;
            }
            case "nl": {
                url = "https://www.routeportal.example/fietsroutes/" + formattedRouteTitle + "?routeId=" + mViewModel.route.id;
                break;
            }
            case "de": {
                url = "https://www.routeportal.example/de/routen/" + formattedRouteTitle + "?routeId=" + mViewModel.route.id;
                break;
            }
        }


        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();

        // Replaces any earlier manager, so only the latest dialog gets results.
        callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                // Only errors are reported to the user; success and cancel do nothing.
                showError(error);
            }
        });
        shareDialog.show(content, ShareDialog.Mode.WEB);
    }

    private void shouldShowReviewRequest() {
        PreferenceHelper helper = new PreferenceHelper(getContext());
        // Reads the time until which review requests are suppressed, or -1 when none is stored.
        long dateDelay = helper.getReadable().getLong(PreferenceHelper.SHOULDNT_SHOW_REVIEW_REQUEST_UNTIL, -1);
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();

        // Check if we should delay the review request
        if(dateDelay != -1) {
            Date delayedDate = new Date(dateDelay);
            // A stored time later than now skips the request; an equal or earlier time goes ahead.
            // For example, a stored time ten days ahead returns here.
            if(delayedDate.compareTo(currentDate) > 0)
                return;
        }
        // The parent container serves as both the context and the host for the review request.
        AndroidHelper.requestReview(getParentContainer(), getParentContainer(), true);
        // Suppresses further automatic requests for 60 days from now. Closing on day 0 stores day
        // 60, and this check blocks every close before that.
        calendar.add(Calendar.DATE, 60);
        Date updatedDate = calendar.getTime();
        SharedPreferences.Editor editor = helper.getWritable();
        // apply writes the preference asynchronously.
        editor.putLong(PreferenceHelper.SHOULDNT_SHOW_REVIEW_REQUEST_UNTIL, updatedDate.getTime()).apply();
    }

}
