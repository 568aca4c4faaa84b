/*
 * Carries the two required arguments of the route-to-junction screen, a route parcel and a
 * junction, and converts them to and from a Bundle or a SavedStateHandle under the keys "route"
 * and "junction". The writers store each argument as Parcelable if its type allows, else as
 * Serializable, and throw UnsupportedOperationException if the type is neither. The readers
 * require both keys, check the same type condition and cast the stored value back. They reject a
 * missing key or a null value with IllegalArgumentException. Because writers and readers share the
 * keys, toBundle pairs with fromBundle and toSavedStateHandle pairs with fromSavedStateHandle.
 */
package nl.daldalin.app.ui.main.routeTo

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import models.Junction
import models.route.Route.RouteParcel

/**
 * Both properties are non-null, so each reader below must find a non-null value under each key or
 * throw.
 */
data class RouteToJunctionFragmentArgs(
    val route: RouteParcel,
    val junction: Junction
 ) : NavArgs {
 
    /**
     * The casts are written against the declared types, and the isAssignableFrom checks decide at
     * run time which cast is reached, so only the cast matching the type's interface runs.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable, so a type implementing both is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(RouteParcel::class.java)) {
            result.putParcelable("route", this.route as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RouteParcel::class.java)) {
            result.putSerializable("route", this.route as Serializable)
        } else {
            // Throwing here ends the call before junction is written, so no partly filled bundle
            // is returned.
            throw UnsupportedOperationException(RouteParcel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The junction is handled independently with the same Parcelable-then-Serializable order.
        if (Parcelable::class.java.isAssignableFrom(Junction::class.java)) {
            result.putParcelable("junction", this.junction as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Junction::class.java)) {
            result.putSerializable("junction", this.junction as Serializable)
        } else {
            throw UnsupportedOperationException(Junction::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
 
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // The checks run in the same order as in toBundle, so a value is stored in the same form
        // whichever container is used.
        if (Parcelable::class.java.isAssignableFrom(RouteParcel::class.java)) {
            result.set("route", this.route as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RouteParcel::class.java)) {
            result.set("route", this.route as Serializable)
        } else {
            throw UnsupportedOperationException(RouteParcel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Junction::class.java)) {
            result.set("junction", this.junction as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Junction::class.java)) {
            result.set("junction", this.junction as Serializable)
        } else {
            throw UnsupportedOperationException(Junction::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }
 
    companion object {
        @JvmStatic
 
        fun fromBundle(bundle: Bundle): RouteToJunctionFragmentArgs {
            // The class loader is set so the bundle can resolve the app's own classes when it
            // unparcels the stored route and junction.
            bundle.setClassLoader(RouteToJunctionFragmentArgs::class.java.classLoader)
            val __route : RouteParcel?
            if (bundle.containsKey("route")) {
                if (Parcelable::class.java.isAssignableFrom(RouteParcel::class.java) ||
                        Serializable::class.java.isAssignableFrom(RouteParcel::class.java)) {
                    // The stored object is read untyped and cast back; a value of another type
                    // under "route" fails the cast with ClassCastException.
                    __route = bundle.get("route") as RouteParcel?
                } else {
                    throw UnsupportedOperationException(RouteParcel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected separately from a missing key, since the
                // property cannot be null.
                if (__route == null) {
                    throw IllegalArgumentException("Argument \"route\" is marked as non-null but was passed a null value.")
                }
            } else {
                // No default exists for this argument, so absence is an error rather than a
                // fallback.
                throw IllegalArgumentException("Required argument \"route\" is missing and does not have an android:defaultValue")
            }
            val __junction : Junction?
            if (bundle.containsKey("junction")) {
                if (Parcelable::class.java.isAssignableFrom(Junction::class.java) ||
                        Serializable::class.java.isAssignableFrom(Junction::class.java)) {
                    __junction = bundle.get("junction") as Junction?
                } else {
                    throw UnsupportedOperationException(Junction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__junction == null) {
                    throw IllegalArgumentException("Argument \"junction\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"junction\" is missing and does not have an android:defaultValue")            }
            // Both locals are known non-null here because every null or missing case above has
            // thrown.
            return RouteToJunctionFragmentArgs(__route, __junction)
        }
 
        @JvmStatic
 
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RouteToJunctionFragmentArgs {
            val __route : RouteParcel?
            if (savedStateHandle.contains("route")) {
                if (Parcelable::class.java.isAssignableFrom(RouteParcel::class.java) ||
                        Serializable::class.java.isAssignableFrom(RouteParcel::class.java)) {
                    __route = savedStateHandle.get<RouteParcel?>("route")
                } else {
                    throw UnsupportedOperationException(RouteParcel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null stored in the handle is rejected the same way as in fromBundle.
                if (__route == null) {
                    throw IllegalArgumentException("Argument \"route\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"route\" is missing and does not have an android:defaultValue")
            }
            val __junction : Junction?
            if (savedStateHandle.contains("junction")) {
                if (Parcelable::class.java.isAssignableFrom(Junction::class.java) ||
                        Serializable::class.java.isAssignableFrom(Junction::class.java)) {
                    __junction = savedStateHandle.get<Junction?>("junction")
                } else {
                    throw UnsupportedOperationException(Junction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__junction == null) {
                    throw IllegalArgumentException("Argument \"junction\" is marked as non-null but was passed a null value")
                }
            } else {
                // As with route, a missing junction has no default and fails the read.
                throw IllegalArgumentException("Required argument \"junction\" is missing and does not have an android:defaultValue")
            }
            return RouteToJunctionFragmentArgs(__route, __junction)
        }
    }
}
