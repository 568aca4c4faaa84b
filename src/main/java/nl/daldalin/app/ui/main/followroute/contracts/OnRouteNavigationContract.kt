/*
 * Opens FollowRouteActivity for a given Route and passes only the route's id as the "routeId"
 * extra. The launch returns no value, so parseResult ignores the result code and intent.
 */
package nl.daldalin.app.ui.main.followroute.contracts

import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import models.route.Route

import nl.daldalin.app.ui.main.followroute.FollowRouteActivity

class OnRouteNavigationContract : ActivityResultContract<Route, Unit>() {
    override fun createIntent(context: Context, input: Route): Intent {
        val intent = Intent(context, FollowRouteActivity::class.java)
        intent.putExtra("routeId", input.id)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?) {}
}
