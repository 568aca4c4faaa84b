/*
 * RecyclerView adapter that binds themes to holders and marks a theme selected when its id matches
 * an entry in selectedThemes. setThemes and setSelected send targeted change notifications instead
 * of a full reload.
 */
package nl.daldalin.app.ui.controls.search.themes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lib.taxonomies.Theme
import nl.daldalin.app.R
import utils.ArrayUtil
import utils.MyLogger
import kotlin.math.min

class ThemeCarouselAdapter(var items: List<Theme>): RecyclerView.Adapter<ThemeItemViewHolder>(){

    var selectedThemes: List<Theme> = emptyList();

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.carousel_item_theme, parent, false)
        return ThemeItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ThemeItemViewHolder, position: Int) {
        // Selection is matched by id, not by object identity.
        val selected = selectedThemes.firstOrNull { theme -> theme.id == items[position].id } != null;
        holder.bindData(items[position], selected)
    }

    fun setThemes(themes: List<Theme>) {
        val oldSize = items.size
        items = themes;

        // Example: old size 5, new size 3 changes rows 0–2 and removes rows 3–4. Old size 3, new
        // size 5 changes rows 0–2 and inserts rows 3–4.
        notifyItemRangeChanged(0, min(themes.size, oldSize));
        if (themes.size > oldSize) notifyItemRangeInserted(oldSize, themes.size - oldSize)
        if (themes.size < oldSize) notifyItemRangeRemoved(themes.size, oldSize - themes.size)
    }

    fun setSelected(selected: List<Theme>) {
        try {
            // Positions of the previously selected themes are collected too, so rows that lose
            // selection are redrawn along with the newly selected ones.
            val indexes = selectedThemes.map { theme -> ArrayUtil.findFirstIndex(items) { t -> t.id == theme.id } }.toMutableList();
            indexes.addAll(selected.map { theme -> ArrayUtil.findFirstIndex(items) { t -> t.id == theme.id } })

            selectedThemes = selected.toMutableList();

            val uniqueIndexes = ArrayUtil.removeDuplicates(indexes);
                uniqueIndexes.forEach { notifyItemChanged(it) };
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so the rows are then not refreshed.
            MyLogger.instance.log(this, e)
        }
    }
}
