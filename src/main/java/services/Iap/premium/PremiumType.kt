/*
 * Maps each purchase tier to the fixed set of PremiumFunctions it unlocks, so callers can check
 * whether a feature appears in a tier's list. Each list is written out in full rather than built
 * from a lower tier, so a new PremiumFunctions entry reaches a tier only once it is added to that
 * tier's list.
 */
package services.Iap.premium

enum class PremiumType {
    Free,
    PremiumRoute,
    PremiumSubscription,
    ;

    /**
     * The when has no else branch, so a new PremiumType constant will not compile until it gets
     * its own list here; each call builds a fresh list.
     */
    fun getFunctions(): List<PremiumFunctions> = when (this) {
        // Four features, each also present in both paid lists.
        Free -> arrayListOf(
            PremiumFunctions.RouteToFirstJunction,
            PremiumFunctions.RouteToLocation,
            PremiumFunctions.DistanceFilter,
            PremiumFunctions.LandScape,
        )

        // Fourteen features; compared with the subscription it lacks PremiumRoutes,
        // ShowNearbyLocations, PickRouteDirection, DurationFilter and FavoritesRoutes.
        PremiumRoute -> arrayListOf(
            PremiumFunctions.PremiumSpeech,
            PremiumFunctions.RouteToFirstJunction,
            PremiumFunctions.NoAds,
            PremiumFunctions.RouteToLocation,
            PremiumFunctions.EcoMode,
            PremiumFunctions.PremiumLocationAudio,
            PremiumFunctions.LandScape,
            PremiumFunctions.DistanceFilter,
            PremiumFunctions.OffRouteAlert,
            PremiumFunctions.ViewFullRoute,
            PremiumFunctions.CycledRoutes,
            PremiumFunctions.FullscreenMode,
            PremiumFunctions.JunctionListView,
            PremiumFunctions.ShowNearbyJunctions,
        )

        // Contains all nineteen PremiumFunctions entries.
        PremiumSubscription -> arrayListOf(
            PremiumFunctions.PremiumRoutes,
            PremiumFunctions.PremiumSpeech,
            PremiumFunctions.NoAds,
            PremiumFunctions.RouteToFirstJunction,
            PremiumFunctions.RouteToLocation,
            PremiumFunctions.EcoMode,
            PremiumFunctions.PremiumLocationAudio,
            PremiumFunctions.LandScape,
            PremiumFunctions.OffRouteAlert,
            PremiumFunctions.ShowNearbyLocations,
            PremiumFunctions.ShowNearbyJunctions,
            PremiumFunctions.PickRouteDirection,
            PremiumFunctions.JunctionListView,
            PremiumFunctions.DistanceFilter,
            PremiumFunctions.DurationFilter,
            PremiumFunctions.FavoritesRoutes,
            PremiumFunctions.CycledRoutes,
            PremiumFunctions.FullscreenMode,
            PremiumFunctions.ViewFullRoute,
        )
    }
}
