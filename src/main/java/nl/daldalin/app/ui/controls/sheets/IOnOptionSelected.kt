/*
 * Single-method callback that receives the selected sheet options, or null.
 */
package nl.daldalin.app.ui.controls.sheets

fun interface IOnOptionSelected {
    fun onSelect(option: List<SheetOption>?)
}
