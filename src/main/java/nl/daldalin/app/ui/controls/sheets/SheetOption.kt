/*
 * One sheet choice: drawable and string resource ids, plus its value.
 */
package nl.daldalin.app.ui.controls.sheets

data class SheetOption(
    val icon: Int, val label: Int, val value: String
)
