/*
 * Passes app-bar title and app-bar and tab-bar visibility requests on to the IAppbarStateHandler
 * held in handler. While handler is null, every call does nothing.
 */
package lib.handlers

import javax.inject.Inject

class AppbarStateHandler @Inject constructor() {
    var handler:IAppbarStateHandler? = null
    // MARK: - Methods
    fun showAppBar(state:Boolean) {
        handler?.showAppBar(state)
    }

    fun setTitle(title:String) {
        handler?.setTitle(title)
    }

    fun showTabBar(state:Boolean) {
        handler?.showTabBar(state)
    }

    // MARK: -  Delegates
    interface IAppbarStateHandler {
        fun showAppBar(state:Boolean)
        fun setTitle(title:String)
        fun showTabBar(state:Boolean)
    }
}
