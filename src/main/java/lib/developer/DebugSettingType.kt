/*
 * Lists the debug toggles, each with a preferences key and a display label.
 */
package lib.developer

enum class DebugSettingType(val key: String) {
    Enabled(key = "debug_settings__enabled");

    /**
     * The when has no else branch, so every new entry needs its own label branch.
     */
    val label: String
        get() = when (this) {
            Enabled -> "Enable debug views"
        }
}
