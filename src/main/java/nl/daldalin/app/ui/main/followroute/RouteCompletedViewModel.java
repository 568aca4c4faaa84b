/*
 * Holds the completed route so it survives fragment recreation.
 */
package nl.daldalin.app.ui.main.followroute;

import androidx.lifecycle.ViewModel;

import models.route.Route;

public class RouteCompletedViewModel extends ViewModel {

    public Route route;
}
