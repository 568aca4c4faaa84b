package services.Iap.premium

/**
 * A new value here is granted by no tier until it is listed in PremiumType.getFunctions.
 */
enum class PremiumFunctions {
    PremiumRoutes,
    PremiumSpeech,
    NoAds,                  //Remove all adverts
    RouteToFirstJunction,   //Route Me To button
    RouteToLocation,
    EcoMode,
    PremiumLocationAudio,
    LandScape,      //Set the orientation of the app to landscape.
    OffRouteAlert,


    ShowNearbyLocations,
    ShowNearbyJunctions,
    PickRouteDirection,

    JunctionListView,

    DurationFilter,  //Filtering by Duration
    DistanceFilter,  //Filtering by Distance

    FavoritesRoutes,

    CycledRoutes,
    FullscreenMode,

    ViewFullRoute,
}
