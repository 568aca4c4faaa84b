/*
 * Builds the navigation action from the premium code screen to the purchase complete screen. The
 * companion factory is the only way in: it wraps routeId in a private NavDirections, whose
 * arguments put the routeId into a new Bundle under the key "routeId".
 */
package nl.daldalin.app.ui.main.premiumcode

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.daldalin.app.R

class PremiumCodeFragmentDirections private constructor() {
  private data class ActionPremiumCodeFragmentToPurchaseCompleteFragment2(
    val routeId: String? = "null"
  ) : NavDirections {
    override val actionId: Int =         nl.daldalin.app.R.id.action_premiumCodeFragment_to_purchaseCompleteFragment2

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("routeId", this.routeId)
        return result
      }
  }

  companion object {
    fun actionPremiumCodeFragmentToPurchaseCompleteFragment2(routeId: String? = "null"): NavDirections =
        ActionPremiumCodeFragmentToPurchaseCompleteFragment2(routeId)
  }
}
