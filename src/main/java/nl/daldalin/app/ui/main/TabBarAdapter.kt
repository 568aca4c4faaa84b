/*
 * Supplies the four pages of a ViewPager2 tab bar, with positions 0 to 3 mapped to discover, my
 * routes, profile and more. Each field starts with an eagerly built instance and is overwritten
 * every time the pager calls createFragment for that position, so it refers to the page fragment
 * created most recently. The fields can go stale: after the pager recreates a page, an older
 * reference no longer points at the fragment on screen.
 */
package nl.daldalin.app.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import nl.daldalin.app.ui.main.more.MoreFragment
import nl.daldalin.app.ui.main.myroutes.MyRoutesFragment
import nl.daldalin.app.ui.main.profile.ProfileFragment
import nl.daldalin.app.ui.main.search.DiscoverFragment

import services.AnalyticsService

class TabBarAdapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {

    val GA: AnalyticsService = AnalyticsService.getInstance()

    @JvmField
    var discoverFragment: DiscoverFragment = DiscoverFragment()
    @JvmField
    var myRoutesFragment: MyRoutesFragment = MyRoutesFragment.newInstance()
    var moreFragment: MoreFragment = MoreFragment.newInstance()
    var profileFragment: ProfileFragment = ProfileFragment()

    /**
     * Must equal the number of positions handled in createFragment, or pages would fall into the
     * else branch.
     */
    override fun getItemCount(): Int {
        return 4
    }

    /**
     * Creates a new instance for the position and stores it in the matching field; any position
     * outside 0..3 falls back to moreFragment.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 ->  {
                discoverFragment = DiscoverFragment()
                discoverFragment
            }
            1 -> {
                myRoutesFragment = MyRoutesFragment.newInstance()
                myRoutesFragment
            }
            2 -> {
                profileFragment = ProfileFragment()
                profileFragment
            }
            3 -> {
                moreFragment = MoreFragment.newInstance()
                moreFragment
            }
            else -> {
                moreFragment = MoreFragment.newInstance()
                moreFragment
            }
        }
    }
}
