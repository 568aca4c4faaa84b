/*
 * Supplies four tab pages: search, a search host set to location filtering, favorites and more.
 * Each page fragment is created once with the adapter and the same instance is returned on every
 * getItem call for its position. Every page title is an empty string.
 */
package nl.daldalin.app.ui.main;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import nl.daldalin.app.ui.main.base.BaseActivity;
import nl.daldalin.app.ui.main.base.BaseFragment;
import nl.daldalin.app.ui.main.favorites.FavoritesFragment;
import nl.daldalin.app.ui.main.more.MoreFragment;
import nl.daldalin.app.ui.main.search.SearchFragment;
import nl.daldalin.app.ui.main.search.SearchHostFrament;
import nl.daldalin.app.ui.main.searchresults.SearchResultsViewModel;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public BaseFragment.TabbarContainerInterface tabbarContainerInterface;
    /**
     * Created eagerly, once per adapter, so getItem hands out these instances rather than new
     * ones.
     */
    public SearchFragment searchFragment = SearchFragment.newInstance();
    public SearchHostFrament searchHostFragment = SearchHostFrament.newInstance();
    public FavoritesFragment favoritesFragment = FavoritesFragment.newInstance();
    public MoreFragment moreFragment = MoreFragment.newInstance();
    private final Context mContext;
    private BaseActivity parent;

    public SectionsPagerAdapter(Context context, FragmentManager fm,
                                BaseFragment.TabbarContainerInterface tabberInterface,
                                BaseActivity parent) {
        super(fm);
        mContext = context;
        this.parent = parent;
        this.tabbarContainerInterface = tabberInterface;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        switch (position) {
            case 0:
                return searchFragment;
            case 1:
                // Set on every request for page 1, so the host is put back to location filtering
                // each time it is fetched.
                searchHostFragment.filterFragmentType = SearchResultsViewModel.FilterFragmentType.location;
                return searchHostFragment;
            case 2:
                return favoritesFragment;
            case 3:
                return moreFragment;
            default:

        }
        // Any position outside 0 to 3 also gets the more page.
        return moreFragment;
    }

    @Override
    public int getCount() {
        // Matches the cases 0 to 3 handled in getItem.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return "";
    }
}
