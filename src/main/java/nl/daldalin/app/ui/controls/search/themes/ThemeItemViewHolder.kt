/*
 * ViewHolder that wraps one theme option view per carousel row. The adapter calls bindData on each
 * bind with the theme and its selected state.
 */
package nl.daldalin.app.ui.controls.search.themes

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lib.taxonomies.Theme
import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.sheets.ThemeSheetOptionView

class ThemeItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up once per holder. The !! throws if the inflated layout has no view with this id.
     */
    private val optionView: ThemeSheetOptionView = itemView.findViewById<ThemeSheetOptionView>(R.id.themeOptionView)!!;
    private var theme: Theme? = null;

    fun bindData(theme: Theme, selected: Boolean) {
        this.theme = theme;

        optionView.setup(theme);
        optionView.setSelected(selected);
    }
}
