/*
 * Builds a vertical list of route details, one RouteInfoRow per item: length, themes, duration,
 * route type and, when the route has junctions, the junction count. setupForRoute clears the old
 * rows first, so calling it again for another route replaces the list rather than adding to it.
 */
package nl.daldalin.app.ui.controls.routes

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import models.route.Route
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewJunctionTypeInfoBinding

class RouteInfoView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attributeSet, defStyle) {

    init {
        orientation = VERTICAL
    }

    fun setupForRoute(route: Route) {
        removeAllViews()

        val items = createItems(route)

        for (item in items) {
            val view = RouteInfoRow(context)
            view.create(item)
            view.isClickable = true
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private fun createItems(route: Route): ArrayList<RouteInfoRow.RouteInfoRowObject> {

        val ret = ArrayList<RouteInfoRow.RouteInfoRowObject>()

        ret.add(
            RouteInfoRow.RouteInfoRowObject(
                ContextCompat.getString(
                    context,
                    R.string.details_length
                ), "${route.distanceInKm()} km", R.drawable.icon_routedetails_distance
            )
        )

        // Themes are joined with ", ". When themes is null the row still appears, with an empty
        // value.
        ret.add(
            RouteInfoRow.RouteInfoRowObject(
                ContextCompat.getString(context, R.string.details_theme),
                if (route.themes != null) TextUtils.join(", ", route.getThemeValues()) else "",
                R.drawable.icon_routedetails_theme
            )
        )

        ret.add(
            RouteInfoRow.RouteInfoRowObject(
                ContextCompat.getString(context, R.string.details_time),
                route.durationString(context),
                R.drawable.icon_routedetails_duration
            )
        )

        // The type value is always the junction route string. This is the only row given an expand
        // view, so it is the only row a tap opens.
        ret.add(
            RouteInfoRow.RouteInfoRowObject(
                ContextCompat.getString(context, R.string.details_type),
                ContextCompat.getString(context, R.string.details_type_junction_route),
                R.drawable.icon_routedetails_type,
                getJunctionExpandView()
            )
        )

        val junctions = route.junctions

        // A route with 12 junctions gets a fifth row whose value is details_junction_count_value
        // formatted with "12". With null junctions the list has four rows.
        if (junctions != null) {
            ret.add(
                RouteInfoRow.RouteInfoRowObject(
                    ContextCompat.getString(context, R.string.details_junction_count),
                    resources.getString(
                        R.string.details_junction_count_value,
                        junctions.size.toString()
                    ),
                    R.drawable.icon_routedetails_knooppunt,
                    null
                )
            )
        }


        return ret
    }

    /**
     * The view is inflated with no parent and not attached, so its root can be added into a row's
     * expand container. Each call makes a new view.
     */
    private fun getJunctionExpandView(): View {
        return ViewJunctionTypeInfoBinding.inflate(LayoutInflater.from(context), null, false).root
    }
}
