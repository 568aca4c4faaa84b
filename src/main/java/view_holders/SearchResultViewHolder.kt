/*
 * Binds a Route to a search result row: text labels, accessories, a premium price badge and a
 * background image. Child views are looked up once when the holder is built, and the !! makes any
 * missing id fail at construction. bindData stores the route, fills the labels, then builds a
 * Cloudinary URL sized to the cell and loads it with Glide.
 */
package view_holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import helpers.CloudinaryHelper
import lib.utils.getPx
import models.route.Route
import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.routes.RouteAccessoriesView
import nl.daldalin.app.ui.controls.routes.premium.PremiumPriceView
import utils.MyLogger
import kotlin.math.max
import kotlin.math.roundToInt

class SearchResultViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {

    //UI elements
    private val BackgroundImageView: ImageView = itemView.findViewById<ImageView>(R.id.BackgroundImageView)!!
    private val TitleTextView: TextView = itemView.findViewById<TextView>(R.id.TitleTextView)!!
    private val LocationTextView: TextView = itemView.findViewById<TextView>(R.id.LocationTextView)!!
    private val durationTextView: TextView = itemView.findViewById<TextView>(R.id.durationTextView)!!
    private val DistanceTextView: TextView = itemView.findViewById<TextView>(R.id.DistanceTextView)!!
    private val routeAccessoiriesView : RouteAccessoriesView = itemView.findViewById<RouteAccessoriesView>(R.id.routeAccessoiriesView)!!
    private val premiumRoutePriveView : PremiumPriceView = itemView.findViewById<PremiumPriceView>(R.id.premiumPriceView)!!

    //Variables
    var route: Route? = null

    fun bindData(route: Route, IMAGE_WIDTH:Int, IMAGE_HEIGHT:Int) {

        this.route = route

        //Route info
        TitleTextView.text = route.title
        LocationTextView.text = route.subtitle
        routeAccessoiriesView.setupForRoute(route)

        //Distance
        if(route.distance != 0.00) {
            DistanceTextView.text = route.distanceInKm() + " km"
        } else {
            DistanceTextView.text = ""
        }

        //Duration
        durationTextView.text = route.durationString(itemView.context)

        //Premium
        premiumRoutePriveView.visibility = if(route.isPremium) View.VISIBLE else View.GONE
        // For premium routes the price shows only while the route is not unlocked. Non-premium
        // routes hide the whole view, whatever this flag is.
        premiumRoutePriveView.showPrice(! route.isUnlocked)

        //Set image
        val IMAGE_HEIGHT_BIG = max(IMAGE_HEIGHT.toFloat(), getPx(120F))
        val size = IMAGE_HEIGHT_BIG.roundToInt()
        MyLogger.instance.log(this,"size: $IMAGE_WIDTH $size")

        val cloudinaryUrl = CloudinaryHelper.getInstance().urlForWidth(
            route.icon,
            IMAGE_WIDTH,
            size,
            false,
            0.5f
        )

        MyLogger.instance.log(this,"Cloudinary url: $cloudinaryUrl")

        // Only the final resource is cached on disk and the memory cache is skipped, so a rebound
        // row reloads from disk or network. dontTransform stops Glide from applying
        // transformations.
        Glide.with(itemView)
            .load(cloudinaryUrl)
            .dontTransform()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .skipMemoryCache(true)
            .into(BackgroundImageView);
    }
}
