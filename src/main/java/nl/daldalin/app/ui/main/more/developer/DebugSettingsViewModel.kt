/*
 * Keeps the debug settings as observable state. It loads them from the settings service on
 * creation and reloads the full list after each change is written back.
 */
package nl.daldalin.app.ui.main.more.developer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import lib.developer.DebugSetting
import lib.developer.DebugSettingService

class DebugSettingsViewModel @Inject constructor(
    private val debugSettingService: DebugSettingService
) : ViewModel() {

    var items = MutableLiveData<List<DebugSetting>>()

    init {
        items.value = debugSettingService.loadSettings()
    }

    fun settingChanged(setting: DebugSetting) {
        debugSettingService.updateSetting(setting)
        items.value = debugSettingService.loadSettings()
    }
}
