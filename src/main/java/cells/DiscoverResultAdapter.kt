/*
 * Extends SearchResultAdapter with a header row at position 0 that holds a search view and a
 * themes carousel; route rows follow, shifted down by one. Header state (themes, recent searches,
 * query) lives in fields and is pushed into the header holder on every bind, and each setter
 * triggers that rebind with notifyItemChanged(0). setRoutes swaps the route list through a
 * DiffUtil pass that accounts for the header row. The carousel's scroll position is saved when the
 * header holder is recycled and reapplied on its next bind.
 */
package cells

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import lib.taxonomies.Theme

import models.route.Route

import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.search.SearchView
import nl.daldalin.app.ui.controls.search.themes.DiscoverThemesCarouselView

import view_holders.DiscoverHeaderViewHolder
import view_holders.PremiumBannerViewHolder
import view_holders.SearchResultViewHolder

class DiscoverResultAdapter : SearchResultAdapter
{
    // Written in onViewRecycled and read in onBindViewHolder, so the carousel keeps its position
    // when the header scrolls off screen and back.
    var storedScrollPosition:Parcelable? = null

    var itemClickHandler: DiscoverThemesCarouselView.IDiscoverThemeCarouselItemClick? = null
    var searchListener: SearchView.ISearchViewListener? = null

    private var carouselThemes : List<Theme> = ArrayList()

    private var searchQuery : String = ""

    private var recentSearches : List<String> = ArrayList()

    constructor(routes: List<Route>?, hasPremiumAd: Boolean) : super(routes, hasPremiumAd)

    fun setRoutes(newRoutes:List<Route>?, recyclerView:RecyclerView) {

        // Position 0 is the header row, so route indices are shifted by one
        val diffCallback = object : DiffUtil.Callback () {
            // Captured when the callback object is built, before routesItems is replaced below, so
            // the diff compares the old list against newRoutes. A null newRoutes counts as an
            // empty list.
            val oldList = routesItems
            val newList = newRoutes ?: listOf()

            override fun getOldListSize(): Int {
                // Example: 3 old routes and 5 new ones give sizes 4 and 5, and old position 2
                // reads oldList[1].
                return oldList.size + 1
            }

            override fun getNewListSize(): Int {
                return newList.size + 1
            }

            override fun areItemsTheSame(oldItemPosition:Int, newItemPosition:Int): Boolean {
                // The header only matches the header, so the diff never reports it as moved or
                // changed.
                if (oldItemPosition == 0 || newItemPosition == 0) { return oldItemPosition == newItemPosition }
                return oldList[oldItemPosition-1].id == newList[newItemPosition-1].id
            }

            override fun areContentsTheSame(oldItemPosition:Int, newItemPosition:Int): Boolean {
                if (oldItemPosition == 0 || newItemPosition == 0) { return true }
                // Uses Route equality, so a route that keeps its id but changes contents is
                // reported as changed and rebound.
                return oldList[oldItemPosition-1] == newList[newItemPosition-1]
            }
        }
        // The layout manager state is saved before updates are dispatched and restored after, so
        // inserts or removals near the top do not move the list from where it was.
        val scrollPos = recyclerView.layoutManager?.onSaveInstanceState()

        val productDiffResult = DiffUtil.calculateDiff(diffCallback)
        // routesItems must hold the new list before dispatchUpdatesTo, because the rebinds it
        // triggers read the adapter's current data.
        routesItems = newRoutes ?: listOf()
        productDiffResult.dispatchUpdatesTo(this)

        recyclerView.layoutManager?.onRestoreInstanceState(scrollPos)
    }

    fun setThemes(themes:List<Theme>) {
        carouselThemes = themes
        notifyItemChanged(0)
    }

    fun setRecentSearched(items:List<String>) {
        recentSearches = items
        notifyItemChanged(0)
    }

    fun setSearchQuery(query:String) {
        searchQuery = query
        notifyItemChanged(0)
    }

    override fun getItemCount(): Int {
        // The extra row is the header. getItem shifts back by one, so adapter position 1 maps to
        // route index 0.
        return super.getItemCount() + 1
    }

    override fun getItem(position: Int): Route {
        return super.getItem(position-1)
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            // View types are layout ids, which onCreateViewHolder inflates directly.
            return R.layout.discover_header_layout
        }
        return R.layout.search_result_cell_layout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var v = LayoutInflater.from(parent.context)
                .inflate(viewType,
                        parent, false)
        if (viewType == R.layout.search_result_cell_layout) {
            return SearchResultViewHolder(v)
        } else if (viewType == R.layout.discover_header_layout) {
            return DiscoverHeaderViewHolder(v)
        } else {
            // Any layout id other than the two checked above gets a PremiumBannerViewHolder.
            return PremiumBannerViewHolder(v)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is DiscoverHeaderViewHolder) {
            storedScrollPosition = holder.themeCarousel.getScrollPosition()
        }
        super.onViewRecycled(holder)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiscoverHeaderViewHolder) {
            holder.itemView.measure(0, 0) // update height

            holder.searchView.listener = searchListener
            holder.searchView.setRecentSearched(recentSearches)
            holder.themeCarousel.setThemes(carouselThemes)
            holder.themeCarousel.itemClickHandler = itemClickHandler
            holder.searchView.text = searchQuery
            // Applied only once a position has been saved, so the first bind leaves the carousel
            // at its default position.
            storedScrollPosition?.let {
                holder.themeCarousel.setScrollPosition(it)
            }

        } else {
            // Route rows are bound by SearchResultAdapter with the unshifted adapter position.
            super.onBindViewHolder(holder, position);
        }
    }



}
