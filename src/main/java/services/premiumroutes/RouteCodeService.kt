/*
 * Redeems a premium route code and reports the resulting Route through a callback. The code goes
 * to the premium route service first. If that service rejects it, the local repository is checked
 * for a voucher already redeemed on this device. Each result reaches the callback from a coroutine
 * launched on Dispatchers.IO, not on the caller's thread.
 */
package services.premiumroutes

import android.content.Context
import exeptions.NoVoucherFoundException
import helpers.interfaces.ICallbackResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import models.Voucher
import models.route.Route
import repository.PremiumRouteRepository
import services.Iap.PremiumRouteService
import services.api.routes.RouteService

class RouteCodeService(val context: Context){
    private val premiumRouteService = PremiumRouteService(context)
    private val premiumRouteRepository = PremiumRouteRepository()
    private val routeService = RouteService()

    suspend fun redeemCode(
        code: String,
        callback: ICallbackResponse<Route>
    ){
        premiumRouteService.SubmitPremiumRouteCode(code, object :
            ICallbackResponse<Voucher> {
            override fun accept(item: Voucher?) {
                // A new scope per response lets the route lookup run on an IO thread.
                CoroutineScope(Dispatchers.IO).launch{
                    if(item != null){
                        callback.accept(routeService.getRouteByIdSync(item.routeId))
                    }else{
                        callback.reject(NoVoucherFoundException())
                    }
                }
            }

            // The original exception is dropped; any failure is reported as
            // NoVoucherFoundException.
            override fun reject(ex: Exception?) {
                CoroutineScope(Dispatchers.IO).launch{
                    val didRedeem = didRedeemCodeOnDevice(code)
                    // This needs both a local record and a loaded route. A record whose route
                    // lookup gives null is still reported as no voucher.
                    if(didRedeem.first && didRedeem.second != null){
                        callback.accept(didRedeem.second!!)
                    } else {
                        callback.reject(NoVoucherFoundException())
                    }
                }
            }
        })
    }

    /**
     * The Boolean tells whether a local record exists for the code. The Route is looked up by that
     * record's route_id and is null when no record is found.
     */
    suspend fun didRedeemCodeOnDevice(code: String): Pair<Boolean, Route?>{
        val premiumRoute = premiumRouteRepository.getByVoucherCode(code)
        if(premiumRoute != null){
            return Pair(true, routeService.getRouteByIdSync(premiumRoute.route_id))
        }else{
            return Pair(false, null)
        }
    }
}
