package utils.map

object MarkerUtil {
    /**
     * Rotation in degrees (0..360) at the given fraction of the turn from start to end, turning
     * the short way round: from 350 to 10 passes 0, not 180.
     */
    @JvmStatic
    fun computeRotation(fraction: Float, start: Float, end: Float): Float {
        val normalizeEnd = end - start
        val normalizedEndAbs = (normalizeEnd + 360) % 360

        val direction = if (normalizedEndAbs > 180) -1f else 1f
        val rotation = if (direction > 0) normalizedEndAbs else normalizedEndAbs - 360

        val result = fraction * rotation + start
        return (result + 360) % 360
    }
}
