/*
 * Holds the search view and theme carousel from a discover header item view. Both lookups run once
 * at construction and throw if either id is missing from the layout.
 */
package view_holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.search.SearchView
import nl.daldalin.app.ui.controls.search.themes.DiscoverThemesCarouselView

class DiscoverHeaderViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

    //Control
    val searchView : SearchView = itemView.findViewById<SearchView>(R.id.searchView)!!
    val themeCarousel : DiscoverThemesCarouselView = itemView.findViewById<DiscoverThemesCarouselView>(R.id.discover_themes)!!
}
