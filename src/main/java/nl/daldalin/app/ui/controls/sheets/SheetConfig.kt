/*
 * Title, subtitle and option list describing one selection sheet.
 */
package nl.daldalin.app.ui.controls.sheets

data class SheetConfig(
    val title: String,
    val subtitle: String,
    val options: List<SheetOption>
)
