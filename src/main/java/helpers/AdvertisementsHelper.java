package helpers;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;

import lib.utils.NavigationUtil;

import models.Advertisement;

import nl.daldalin.app.R;

public class AdvertisementsHelper {

    // the direct links to internal navigation urls
    private static final String INTERNAL_YEAR_LINK = "fietsnw://year_subscription";
    private static final String INTERNAL_MONTH_LINK = "fietsnw://month_subscription";
    private static final String INTERNAL_LIFETIME_LINK = "fietsnw://subscription";
    private static final String INTERNAL_SUBSCRIPTION_PAGE = "fietsnw://subscriptions_page";

    /**
     * Returns a new list on every call, in the order lifetime, year, month, subscriptions page, so
     * callers may change it freely.
     */
    public ArrayList<String> getInternalUrls() {
        ArrayList<String> urls = new ArrayList<>();

        urls.add(INTERNAL_LIFETIME_LINK);
        urls.add(INTERNAL_YEAR_LINK);
        urls.add(INTERNAL_MONTH_LINK);
        urls.add(INTERNAL_SUBSCRIPTION_PAGE);

        return urls;
    }

    /**
     * Always opens the subscription flow, whichever internal URL the advertisement holds. The nav
     * controller is looked up through the fragment's parents, so a full-screen ad dialog finds it too.
     */
    public void handleInternalUrl(Advertisement advertisement, Fragment fragment) {
        convertInterlUrlToSku(advertisement.url);

        new NavigationUtil().fadeToFragment(R.id.subscription_flow_navigation, NavHostFragment.findNavController(fragment));
    }

    /**
     * Matching is exact and case-sensitive. A null URL throws in the switch, and the subscriptions
     * page or any unknown URL yields an empty string.
     */
    private String convertInterlUrlToSku(String internalUrl) {
        switch (internalUrl) {
            case INTERNAL_LIFETIME_LINK:
                return "nl.daldalin.app.android.lifetime";
            case INTERNAL_MONTH_LINK:
                return "nl.daldalin.app.1monthsubscription";
            case INTERNAL_YEAR_LINK:
                return "nl.daldalin.app.subscription";
            case INTERNAL_SUBSCRIPTION_PAGE:
                return "";
        }

        // if we ended up here return an empty string
        return "";
    }
}
