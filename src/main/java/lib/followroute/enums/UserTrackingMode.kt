/*
 * Tracking modes for the user, each mapped to fixed integer codes for rendering and camera; NONE
 * and COURSE share a render code but differ in camera code.
 */
package lib.followroute.enums

enum class UserTrackingMode {
    NONE,
    COURSE,
    HEADING;

    val renderMode: Int
        get() {
            return when (this) {
                NONE, COURSE -> 18
                HEADING -> 4
                else -> 18
            }
        }
    val cameraMode: Int
        get() {
            return when (this) {
                NONE -> 8
                COURSE -> 24
                HEADING -> 32
                else -> 8
            }
        }
}
