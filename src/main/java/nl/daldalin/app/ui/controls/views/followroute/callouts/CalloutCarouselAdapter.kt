/*
 * Binds route locations to carousel rows for the callout sheet. Each row's view holder gets the
 * shared click handler. canVisit decides whether the visit button and distance are shown.
 * setLocations replaces the list and sends range notifications instead of a full reset.
 */
package nl.daldalin.app.ui.controls.views.followroute.callouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.min

import models.routestack.RoutestackLocation

import nl.daldalin.app.R

class CalloutCarouselAdapter(
    var onItemClick: ICalloutBottomSheetHandler,
    var canVisit: Boolean = true) : RecyclerView.Adapter<LocationCarouselViewHolder>() {

    var items: List<RoutestackLocation> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationCarouselViewHolder {
        return LocationCarouselViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_location_carousel, parent, false),
            onItemClick
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LocationCarouselViewHolder, position: Int) {

        // canVisit hides or shows the visit button and the distance text together.
        holder.visitButton.visibility = if (canVisit) View.VISIBLE else View.GONE
        holder.distanceTextView.visibility = if (!canVisit) View.GONE else View.VISIBLE

        // items[position] throws for an out-of-range position, so the list should change only
        // through setLocations, which notifies the adapter.
        holder.setItem(items[position])
    }

    fun setLocations(items: List<RoutestackLocation>?) {
        val oldSize = this.items.size
        this.items = items ?: listOf()
        // A null list is treated as empty. Rows that both lists have are changed and the rest
        // inserted or removed, e.g. 3 old and 5 new changes positions 0 to 2 and inserts 3 and 4.
        notifyItemRangeChanged(0, min(this.items.size, oldSize))
        if (this.items.size > oldSize) notifyItemRangeInserted(oldSize, this.items.size - oldSize)
        if (this.items.size < oldSize) notifyItemRangeRemoved(this.items.size, oldSize - this.items.size)
    }
}
