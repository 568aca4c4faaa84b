/*
 * Derives the nav bar icon size as the action bar height minus twice its padding, each truncated
 * first: 56.7 and 8.5 give 40.
 */
package lib.utils

import nl.daldalin.app.MyApplication
import nl.daldalin.app.R

class SizingUtil {


    companion object {


        public fun getNavBarIconSize(): Int {
            return MyApplication.instance.resources.getDimension(R.dimen.action_bar_size).toInt() - MyApplication.instance.resources.getDimension(R.dimen.action_bar_padding).toInt() * 2
        }


    }


}
