package lib.handlers

import javax.inject.Inject

/**
 * This class carries no scope annotation, so injection points may get separate instances. Each
 * needs its own handler, and calls made before one is set do nothing.
 */
class LoadingHandler @Inject constructor() {
    var handler:LoadingServiceHandler? = null

    fun showLoadView(message:String) { handler?.showLoadView(message) }

    fun showLoadView(resource: Int?) { handler?.showLoadView(resource) }

    fun showLoadView() { handler?.showLoadView() }

    fun hideLoadView() { handler?.hideLoadView() }

    /**
     * Handlers that keep the interface's empty defaults ignore the route-loader calls.
     */
    fun showRouteLoader(message: String? = null) { handler?.showRouteLoader(message) }

    fun hideRouteLoader() { handler?.hideRouteLoader() }

    interface LoadingServiceHandler {
        // Show load view w/ message
        fun showLoadView(message: String)

        // Show load view w/ resource id that points to a message
        fun showLoadView(resource: Int?)

        // Show load view
        fun showLoadView()

        // Hide load view
        fun hideLoadView()

        // Show loader over loadview
        fun showRouteLoader(message: String?) {}

        // Hide loader over loadview
        fun hideRouteLoader() {}
    }
}
