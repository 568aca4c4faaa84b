/*
 * Holds the junction list for the direction dialog so the list outlives view recreation.
 */
package nl.daldalin.app.ui.main.followroute.dialogs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import models.Junction

class PickDirectionMessageViewModel : ViewModel() {
    val junctions = MutableLiveData<List<Junction>>()
}
