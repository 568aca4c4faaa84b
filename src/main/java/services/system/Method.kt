package services.system

/**
 * Enumerator to specify if location is a predicted one or live location
 */
enum class Method(val raw: String) {
    /**
     * Each raw value is the same text as its constant name.
     */
    Live("Live"),
    Stored("Stored"),
    Snapped("Snapped"),
    Predicted("Predicted");
}
