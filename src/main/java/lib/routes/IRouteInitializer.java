/*
 * Callbacks reporting route start requests, errors, successful purchases and lock-state refreshes
 * for a Route.
 */
package lib.routes;

import models.route.Route;

/**
 * Simple callback for route initialization
 */
public interface IRouteInitializer {
    void onRouteStartRequest(Route tour);
    void onError(Exception error);
    void onRoutePurchaseSuccess(Route tour);
    void refreshLockState(Route tour);
}
