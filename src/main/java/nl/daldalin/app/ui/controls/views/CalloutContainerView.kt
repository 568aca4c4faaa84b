/*
 * Shows a stack of callouts for nearby POIs, advertisers or reached locations inside the inflated
 * container, and hides itself whenever that container has no children. addPoisAndAdvertisers
 * splits items into two groups and collapses any group larger than maxItems into one summary
 * callout. addLocationCallouts and addReachedLocations instead replace everything with one
 * CalloutView for the whole list. The pois, advertisers and locations lists are read when a
 * callout is clicked, to choose between a single-item callback and openListView.
 */
package nl.daldalin.app.ui.controls.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import enums.PoiType

import factories.CalloutViewFactory

import helpers.DrawableHelper

import lib.maps.LatLng

import models.interfaces.GeoFencable
import models.routestack.RoutestackLocation

import nl.daldalin.app.R

import services.AnalyticsService

import utils.ArrayUtil
import utils.GeoUtils
import utils.MyLogger

class CalloutContainerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
        FrameLayout(context, attributeSet, defStyle) {
    @JvmField
    var listener : CalloutContrainerListener? = null
    /**
     * A group with more than maxItems entries is shown as one summary callout; clicks open the
     * list only when the matching list exceeds maxItems and maxItems is not 0.
     */
    @JvmField
    var maxItems : Int = 1
    /**
     * Filled by addAdvertiserCallout for entries with a non-empty id, or replaced wholesale by
     * addPoisAndAdvertisers when the group is summarised.
     */
    var advertisers = mutableListOf<RoutestackLocation>()
    var pois = mutableListOf<RoutestackLocation>()
    /**
     * Holds the list given to addLocationCallouts or addReachedLocations; shouldClearWithClick and
     * the list-view click read it.
     */
    var locations = mutableListOf<RoutestackLocation>()
    var container : LinearLayout? = null

    init {
        inflate(context, R.layout.container_layout, this)

        // Later calls dereference this with !!, so the layout must contain a view with this id.
        container  = findViewById(R.id.container)

        background = DrawableHelper.getBackgroundDrawable(
                intArrayOf(
                        Color.rgb(255, 255, 255),
                        Color.rgb(255, 255, 255)
                ),
                floatArrayOf(10f, 10f,10f, 10f, 0f, 0f, 0f, 0f),
                context
        )

        // Starts hidden, since the freshly inflated container has no callouts yet.
        showHideView()
    }



    private fun showHideView(){
        if(this.container!!.childCount==0){
            MyLogger.instance.log(this,"Hiding calloutView")
            this.visibility= View.GONE
        } else {
            this.visibility= View.VISIBLE
        }
    }

    fun clear(){
        MyLogger.instance.log(this,"Clearing calloutView")
        this.container!!.removeAllViews()
        showHideView()
        this.pois.clear()
        this.advertisers.clear()
        this.locations.clear()
    }

    private fun getTotalItems(): Int{
        return this.advertisers.size + this.pois.size
    }

    /**
     * A null list does nothing and items that are not RoutestackLocation are skipped; earlier
     * callouts and lists are kept, so callers wanting a fresh state call clear first.
     */
    fun addPoisAndAdvertisers(items: List<GeoFencable>?){
        if(items!= null){
            var poiTemp = mutableListOf<RoutestackLocation>()
            var advertisersTemp = mutableListOf<RoutestackLocation>()
            for(item in items){
                if(item is RoutestackLocation) {
                    // Only the Location primary type counts as a POI; every other type goes to the
                    // advertisers group.
                    if (item.locationPrimaryType == PoiType.Location) {
                        poiTemp.add(item)
                    } else {
                        advertisersTemp.add(item)
                    }
                }
            }

            // Add advertisers

            if(advertisersTemp.size> maxItems){
                // Example: with maxItems 1 and three advertisers, one callout named "3" plus the
                // summary string is added and advertisers becomes those three, so a click finds 3
                // > 1 and calls openListView.
                var advertiser = RoutestackLocation()
                advertiser.name= advertisersTemp.size.toString()+" "+resources.getString(R.string.callout_summary)
                addAdvertiserCallout(advertiser)

                // Assigned after the summary callout is added, replacing whatever
                // addAdvertiserCallout appended; the click handler reads this property at click
                // time and so sees the full group.
                this.advertisers = advertisersTemp
            } else {
                for(advertiser in advertisersTemp) {
                    addAdvertiserCallout(advertiser)
                }
            }

            // Add pois

            if(poiTemp.size> maxItems){
                var poi = RoutestackLocation()
                poi.name= poiTemp.size.toString()+" "+resources.getString(R.string.callout_summary)
                addPoiCallout(poi)

                this.pois = poiTemp
            } else {
                for (poi in poiTemp) {
                    addPoiCallout(poi)
                }
            }
        }
    }

    /**
     * Set in the next init block, which runs after the first because initializers and init blocks
     * run in declaration order, so the first init block must not use it.
     */
    private var GA: AnalyticsService? = null
    init {
            GA = AnalyticsService.getInstance()
    }

    @Deprecated("Use addLocationCallout")
    fun addPoiCallout(poi: RoutestackLocation?){
        // A null poi or null id adds nothing; an empty id still gets a callout but is not stored
        // in pois.
        if(poi!= null && poi.id != null){

            if(poi.id!=""){
                pois.add(poi)
            }

            MyLogger.instance.log(this,"Adding poi callout: "+poi.name)

            this.container!!.addView(
                CalloutViewFactory.getCalloutViewForPoi(this.context,poi).apply {
                    setOnClickListener {

                        // Check if we need to close this and open the list view
                        if(pois.size> maxItems && maxItems!= 0){
                            this@CalloutContainerView.listener?.openListView(pois)
                        } else {
                            // open location
                            this@CalloutContainerView.listener?.onPoiClicked(poi)
                        }
                    }
                    },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            showHideView()

                // Logs one analytics event for each callout added, summary callouts included,
                // passing the poi name.
                this.GA!!.logEvent(
                        "poi_callout_shown",
                        "",
                        poi.name,
                    ""
                )


        }
    }

    @Deprecated("Use addLocationCallout")
    fun addAdvertiserCallout(advertiser: RoutestackLocation?){
        // Same flow as addPoiCallout: null entries or ids are ignored and only non-empty ids are
        // stored in advertisers.
        if(advertiser!= null && advertiser.id != null){

            if(advertiser.id!=""){
                advertisers.add(advertiser)
            }

            MyLogger.instance.log(this,"Adding Advertiser callout: "+advertiser.name)

            this.container!!.addView(CalloutViewFactory.getCalloutViewForAdvertiser(this.context,advertiser).apply {
                setOnClickListener {
                    // Check if we need to close this and open the list view
                    if(advertisers.size> maxItems && maxItems!= 0){
                        this@CalloutContainerView.listener?.openListView(advertisers)
                    } else {
                        // open location
                        this@CalloutContainerView.listener?.onAdvertiserClicked(advertiser)
                    }
                }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            showHideView()

                this.GA!!.logEvent(
                    "advertiser_callout_shown",
                    "",
                    advertiser.name,
                    ""
                )


        }
    }



    fun addReachedLocations(list: List<RoutestackLocation>?){
        // locations, pois and advertisers are all reset here along with their views.
        container?.removeAllViews()
        this.locations.clear()
        this.pois.clear()
        this.advertisers.clear()
        showHideView()

        // For a null or empty list the callouts are removed and the view is hidden.
        if(list!=null && list.isNotEmpty()){
            // Copies the entries, so later changes to the caller's list do not affect what the
            // click or shouldClearWithClick see.
            this.locations.addAll(list)

            var callOut = nl.daldalin.app.ui.controls.views.followroute.callouts.CalloutView(this.context).apply {
                setLocations(list)
                setText(context.getString(R.string.follow_route_callout_reached_location))
                setOnClickListener{
                    // Always opens the list view, even for one location; this callout has no
                    // single-location click.
                    this@CalloutContainerView.listener?.openListView(this@CalloutContainerView.locations)
                }
            }

            container?.addView(callOut,LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

            showHideView()
        }
    }

    /**
     * Same reset-and-replace flow as addReachedLocations, but the CalloutView keeps its default
     * text; a null or empty list leaves the view empty and hidden.
     */
    fun addLocationCallouts(list: List<RoutestackLocation>?) {
        this.container?.removeAllViews()
        this.locations.clear()
        this.pois.clear()
        this.advertisers.clear()
        showHideView()

        if (list != null && list.isNotEmpty()) {

            this.locations.addAll(list)

            val callOutView = nl.daldalin.app.ui.controls.views.followroute.callouts.CalloutView(this.context).apply {
                setLocations(list)
                setOnClickListener {
                    this@CalloutContainerView.listener?.openListView(this@CalloutContainerView.locations)
                }
            }

            this.container?.addView(
                    callOutView,
                    LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    )
            )

            showHideView()
        }
    }

    /**
     * True when no stored location is closer than 50, by distanceTo, to the given point; with no
     * stored locations it is always true. Only locations is checked, not pois or advertisers.
     */
    fun shouldClearWithClick(latLng: LatLng): Boolean {
        return ArrayUtil.filter(
                this.locations,
                object : ArrayUtil.IFilter<RoutestackLocation> {
                    override fun apply(input: RoutestackLocation): Boolean {
                        return input.location.distanceTo(GeoUtils.LatLngToLocations(latLng)) < 50
                    }
                }
        ).count() == 0
    }

    /**
     * openListView receives the list object held by this view, not a copy.
     */
    interface CalloutContrainerListener{
        fun openListView(locationList: List<RoutestackLocation>)
        fun onAdvertiserClicked(advertiser: RoutestackLocation)
        fun onPoiClicked(poi: RoutestackLocation)
        fun onLocationClicked(location: RoutestackLocation)
    }

}
