/*
 * Stores debug toggles as booleans in preferences through PreferenceHelper, using each
 * DebugSettingType key. loadSettings builds one DebugSetting per enum entry from its stored value.
 * updateSetting writes a setting back, and reset sets every entry to false. A key that was never
 * written reads as false.
 */
package lib.developer

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import helpers.PreferenceHelper
import javax.inject.Inject
import javax.inject.Singleton
import nl.daldalin.app.MyApplication

@Singleton
class DebugSettingService @Inject constructor(@ApplicationContext val context: Context) {

    private val preferenceHelper = PreferenceHelper(context)

    fun updateSetting(setting: DebugSetting) {
        setValueFor(setting.tag, setting.value)
    }

    fun loadSettings(): List<DebugSetting> {
        val debugSettings = ArrayList<DebugSetting>()

        DebugSettingType.entries.forEach { setting ->
            debugSettings.add(initFormType(setting))
        }

        return debugSettings
    }

    fun valueFor(type: DebugSettingType): Boolean {
        return preferenceHelper.getReadable().getBoolean(type.key, false)
    }

    fun setValueFor(type: DebugSettingType, value: Boolean) {
        // commit writes synchronously, so a valueFor call made right after sees the new value.
        preferenceHelper.getWritable().putBoolean(type.key, value).commit()
    }

    fun reset() {
        DebugSettingType.entries.forEach { setting ->
            setValueFor(setting, false)
        }
    }

    private fun initFormType(type: DebugSettingType): DebugSetting {
        // The label comes from the enum, and only the value is read from storage.
        return DebugSetting(type, type.label, valueFor(type))
    }

    companion object {
        @JvmStatic
        fun resetPreferences() {
            // This lets static callers reset the toggles without injection by building an instance
            // from MyApplication.appContext.
            DebugSettingService(MyApplication.appContext).reset()
        }
    }
}
