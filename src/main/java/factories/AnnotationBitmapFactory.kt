package factories

import android.content.Context

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import models.routestack.RoutestackLocation

import utils.BitmapUtil

/**
 * Map icons for locations, drawn from the location's type. BitmapUtil.registerBaseBitmaps adds
 * one MapLibre style image per location type, named by the type id.
 */
object AnnotationBitmapFactory {
    @JvmStatic
    fun GetIconForLocation(location: RoutestackLocation, context: Context): BitmapDescriptor {
        return BitmapDescriptorFactory.fromBitmap(
            BitmapUtil.getInstance(context).getBitmapForType(location.locationType)
        )
    }

    @JvmStatic
    fun getMapLibreImageNameForLocation(location: RoutestackLocation): String {
        return location.locationType.id
    }
}
