/*
 * Holds a facility's drawable resource id, its label and an optional integer tag.
 */
package lib.locations

data class LocationFacility @JvmOverloads constructor(
    @JvmField var icon: Int,
    @JvmField var text: String,
    val tag: Int = 0,
)
