/*
 * Redeems the premium code held in code and reports the resulting route to the caller. submitCode
 * shows the loading view and passes the code to RouteCodeService. A route, or null, goes to the
 * caller's accept. A failure is first shown through errorService when there is an exception, then
 * passed to reject. Either way, the loading view is hidden after the caller has been told.
 */
package nl.daldalin.app.ui.main.premiumcode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import helpers.interfaces.ICallbackResponse
import javax.inject.Inject
import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import models.route.Route
import nl.daldalin.app.MyApplication
import services.api.routes.RouteService
import services.premiumroutes.RouteCodeService

class PremiumCodeViewModel @Inject constructor(
    val loadingHandler: LoadingHandler,
    val errorService: ErrorService): ViewModel()  {

    val buttonEnabled = MutableLiveData(false)

    var route: Route? = null
    private val service: RouteCodeService = RouteCodeService(MyApplication.appContext)
    private val routeService: RouteService = RouteService.instance()
    val code = MutableLiveData("")

    suspend fun submitCode(callback : ICallbackResponse<Route>) {
        loadingHandler.showLoadView()

        // A null code sends no request. Since code starts as an empty string, this happens only if
        // code is later set to null.
        code.value?.let { c ->
            service.redeemCode(c, object : ICallbackResponse<Route> {
                override fun accept(item: Route?) {
                    item?.let {
                        callback.accept(it)
                    } ?: Unit.also {
                        callback.accept(null)
                    }
                    loadingHandler.hideLoadView()
                }

                override fun reject(ex: Exception?) {
                    ex?.let { errorService.showError(it) }
                    callback.reject(ex)
                    loadingHandler.hideLoadView()
                }
            })
        }
    }
}
