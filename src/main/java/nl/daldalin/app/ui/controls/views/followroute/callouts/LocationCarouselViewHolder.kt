/*
 * A RecyclerView view holder that binds one RoutestackLocation into a carousel card. The card
 * shows the name, an opening-hours summary coloured by whether the location is open now, the
 * distance from the last known device location, a pin and the first image. Views are looked up
 * once in init. Taps on the image and title go to the handler's onItemClick, and the visit button
 * goes to onVisitClick, always for the currently bound item. setItem runs on each bind and
 * replaces that item; the asynchronous distance callback checks against it so results from an
 * earlier bind are dropped.
 */
package nl.daldalin.app.ui.controls.views.followroute.callouts

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import helpers.followroute.FollowRouteHelper
import lib.locations.OpeningHourHelper
import lib.utils.getPx
import models.routestack.RoutestackLocation
import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.buttons.StdButton
import nl.daldalin.app.ui.controls.views.pins.FollowRouteListPinView
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment
import services.follow_route.FollowRouteService
import utils.MyLogger

class LocationCarouselViewHolder(itemView: View, onItemClick: ICalloutBottomSheetHandler) :
    RecyclerView.ViewHolder(itemView) {

    private var titleTextView: TextView
    val distanceTextView: TextView
    private var openingHoursTextView: TextView
    private var imageView: ImageView
    private var pinView: FollowRouteListPinView

    /**
     * The listeners read this property when tapped, so assigning a new handler takes effect
     * without rebinding.
     */
    var onItemClick: ICalloutBottomSheetHandler
    /**
     * It stays null until the first setItem, so taps before binding do nothing.
     */
    private var item: RoutestackLocation? = null

    var visitButton: StdButton

    init {
        this.onItemClick = onItemClick

        // !! throws if the inflated layout lacks any of these ids.
        titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)!!
        distanceTextView = itemView.findViewById<TextView>(R.id.distanceTextView)!!
        openingHoursTextView = itemView.findViewById<TextView>(R.id.openingHoursTextView)!!
        imageView = itemView.findViewById<ImageView>(R.id.BackgroundImageView)!!
        pinView = itemView.findViewById<FollowRouteListPinView>(R.id.pinView)!!
        visitButton = itemView.findViewById<StdButton>(R.id.visitButton)!!

        //Make callout smaller in landscape mode
        if (itemView.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // New plain ViewGroup.LayoutParams replace the existing ones: wrap-content width and a
            // fixed getPx(130) height.
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                getPx(130)
            )
        }

        imageView.isClickable = true
        imageView.setOnClickListener {
            item?.let { this.onItemClick.onItemClick(it) }
        }

        titleTextView.isClickable = true
        titleTextView.setOnClickListener {
            item?.let { this.onItemClick.onItemClick(it) }
        }

        visitButton.setOnClickListener {
            item?.let { this.onItemClick.onVisitClick(it) }
        }
    }

    fun setItem(location: RoutestackLocation) {
        // The item is set first so the click listeners and the distance callback's identity check
        // see the new location.
        this.item = location
        titleTextView.text = location.name

        // Any exception here is logged, and the rest of this block is skipped, but the pin and
        // image below are still updated.
        try {
            openingHoursTextView.text =
                OpeningHourHelper.getCurrentOpeningSummary(
                    location.openHours,
                    location.alwaysOpened,
                    itemView.context
                )

            // The text uses colorAccent when openNow is true and dangerColor otherwise.
            openingHoursTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context, if (OpeningHourHelper.openNow(
                            location.openHours,
                            location.alwaysOpened
                        )
                    ) R.color.colorAccent else R.color.dangerColor
                )
            )

            // Distance arrives in a callback; a null last location leaves the text empty, and a
            // callback for a location no longer bound here is ignored.
            distanceTextView.text = ""
            FollowRouteService.getInstance(itemView.context).getLocationService().getLastLocation {

                if (item === location) it?.let {
                    // distanceTo returns metres, and dividing by 1000 gives kilometres; for
                    // example, 2500 m is passed as 2.5.
                    this@LocationCarouselViewHolder.distanceTextView.text =
                        FollowRouteHelper.distanceToString(
                            it.distanceTo(location.getLocation()).toDouble() / 1000
                        )
                }
            }

        } catch (ex: Exception) {
            MyLogger.instance.log(this, ex)
        }

        // The pin gets a one-element list with this location.
        pinView.item = (
            FollowRouteListViewFragment.ListItem(
                "",
                FollowRouteListViewFragment.ListItemType.LOCATIONS,
                true, null, listOf(location)
            )
        )

        //Images
        Glide.with(itemView).clear(imageView)
        // The clear call above cancels any pending load and empties the view. Without it, a
        // recycled holder would keep the previous location's image when this location has no
        // images.
        location.images?.let {
            // Only the first image is loaded; an empty list or a null first entry leaves the image
            // view empty.
            if (it.isNotEmpty()) {
                // Glide loads the image without transformations, skips the memory cache, and
                // caches the decoded resource on disk.
                it.first()?.let { image ->
                    Glide.with(itemView).load(image.url)
                        .dontTransform()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(
                            DiskCacheStrategy.RESOURCE
                        )
                        .into(imageView)
                }
            }
        }
    }
}
