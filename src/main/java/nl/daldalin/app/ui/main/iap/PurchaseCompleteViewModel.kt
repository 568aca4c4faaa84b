/*
 * Exposes to observers a fixed list of three string resource IDs in usps and a logged-in flag in
 * hasAccount, both set once in init when the view model is created; route starts null and is left
 * for callers to set.
 */
package nl.daldalin.app.ui.main.iap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import models.route.Route
import nl.daldalin.app.R
import services.api.User.UserService

@HiltViewModel
class PurchaseCompleteViewModel @Inject constructor(
) : ViewModel() {
  var route: Route? = null
  val usps: MutableLiveData<List<Int>>
  val userService = UserService()
  val hasAccount = MutableLiveData<Boolean>()

  init {
    usps = MutableLiveData()
    usps.value =
        arrayListOf(
            R.string.upsell_usp_2,
            R.string.upsell_usp_3,
            R.string.upsell_usp_6
        )
    hasAccount.value = userService.loggedIn()
  }
}
