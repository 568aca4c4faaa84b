/*
 * Shows route search results in a RecyclerView, optionally followed by a single premium banner
 * row. The banner occupies the position just after the last route, so getItemCount,
 * getItemViewType and isEnabled all compare the position against routesItems.size while
 * hasPremiumAd is true. Layout resource ids double as view types, which lets onCreateViewHolder
 * inflate the type directly and pick a holder from it. setRoutes swaps in a new list through
 * DiffUtil, so only the rows that changed are notified.
 */
package cells

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import models.route.Route

import nl.daldalin.app.R

import view_holders.PremiumBannerViewHolder
import view_holders.SearchResultViewHolder

open class SearchResultAdapter(routes: List<Route>?, hasPremiumAd: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var langChangedListener: ISearchLanguageChanged? = null
    protected var routesItems: List<Route> = listOf()
    var isClickable = true
    var screenWidth = 0
    var hasPremiumAd = hasPremiumAd

    init {
        // A null list becomes empty, so the rest of the adapter never needs to check for null.
        routesItems = routes ?: emptyList()
    }

    open fun setRoutes(newRoutes: List<Route>?) {
        // The old list is captured before routesItems is replaced, so the diff callback compares
        // against the previous contents. A null new list counts as size 0.
        val oldRoutes = routesItems
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldRoutes.size
            }

            override fun getNewListSize(): Int {
                return newRoutes?.size ?: 0
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Rows count as the same item when their ids match; areContentsTheSame then uses
                // equals to decide whether a rebind is needed.
                return oldRoutes[oldItemPosition].id == newRoutes?.get(newItemPosition)?.id
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return oldRoutes[oldItemPosition] == newRoutes?.get(newItemPosition)
            }
        })
        routesItems = newRoutes ?: emptyList()
        // Updates are dispatched after the assignment, so any rebinding they trigger reads the new
        // list.
        diffResult.dispatchUpdatesTo(this)
    }

    fun isEnabled(position: Int): Boolean {
        if (hasPremiumAd) {
            // With 3 routes and a banner, position 3 is the banner and is reported as not enabled.
            if (position == routesItems.size) {
                return false
            }
        }
        return true
    }

    override fun onCreateViewHolder(parentView: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parentView.context)
        val cellView = inflater.inflate(viewType, parentView, false)
        if (viewType == R.layout.search_result_cell_layout) {
            return SearchResultViewHolder(cellView)
        } else{
            // Any view type other than the search result layout gets a banner holder.
            return PremiumBannerViewHolder(cellView)
        }
    }

    open fun getItem(index: Int): Route {
        return routesItems[index]
    }

    override fun onBindViewHolder(holderView: RecyclerView.ViewHolder, position: Int) {
        if(holderView is SearchResultViewHolder){
            val routeItemLayout = holderView.itemView
            // measure(0,0) passes UNSPECIFIED specs, which gives the row's natural height. That
            // height is then capped at 490, so a measured 620 becomes 490.
            routeItemLayout.measure(0,0);
            val maxHeight = Math.min(routeItemLayout.measuredHeight, 490)
            holderView.bindData(getItem(position), screenWidth, maxHeight)
        } else if( holderView is PremiumBannerViewHolder){

        }
    }

    override fun getItemViewType(position: Int): Int {
        if(hasPremiumAd  && position == routesItems.size) return R.layout.list_item_premium_banner
        return R.layout.search_result_cell_layout

    }

    override fun getItemCount(): Int {
        // For example, 3 routes plus a banner give a count of 4.
        val extra = if (hasPremiumAd) 1 else 0
        return routesItems.size + extra
    }

    fun interface ISearchLanguageChanged {
        fun languageChanged(lang: String?)
    }

}
