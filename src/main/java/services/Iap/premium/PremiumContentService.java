/*
 * Decides whether a premium function is available for a route. It first ranks the user's
 * entitlement as free, subscription or owned premium route, then checks that entitlement's
 * function set. An active subscription wins over route ownership, and ownership is only looked up
 * when the route is non-null and marked premium. Callers share one lazily created instance through
 * getInstance.
 */
package services.Iap.premium;

import models.route.Route;

import services.Iap.PremiumRouteService;
import services.SubscriptionService;

public class PremiumContentService {
    /**
     * Created lazily by getInstance and not set anywhere else in this class.
     */
    private static PremiumContentService _instance;
    private final SubscriptionService subscriptionService = new SubscriptionService();

    public static PremiumContentService getInstance() {
        if (_instance == null) {
            _instance = new PremiumContentService();
        }
        return _instance;
    }

    public boolean hasAccess(Route route, PremiumFunctions premiumFunction) {
        // Starts at Free, so a null route, a non-premium route or an unowned premium route all use
        // Free's function set.
        PremiumType type = PremiumType.Free;
        if (subscriptionService.hasActiveSubscription()) {
            type = PremiumType.PremiumSubscription;
        } else if (route != null && route.isPremium()) {
            // route is premium. so check if we have bought/own the route
            if (PremiumRouteService.getInstance().userHasAccessTo(route)) {
                type = PremiumType.PremiumRoute;
            }
        }

        return hasAccessToFunction(premiumFunction, type);
    }

    private boolean hasAccessToFunction(PremiumFunctions premiumFunction, PremiumType type) {
        // For example, an unowned premium route leaves type as Free, so access is granted only if
        // Free's function list contains the requested function.
        return type.getFunctions().contains(premiumFunction);
    }

    /**
     * Whether rotation should be allowed; currently always true.
     */
    public boolean shouldAllowRotation() {
        return true;
    }
}
