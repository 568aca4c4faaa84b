/*
 * Holds one debug toggle: its type, display label and mutable on/off value.
 */
package lib.developer

class DebugSetting(val tag: DebugSettingType, val label: String, var value: Boolean)
