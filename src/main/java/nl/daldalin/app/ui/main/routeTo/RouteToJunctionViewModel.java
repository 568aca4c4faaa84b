/*
 * Holds the target junction so RouteToJunctionFragment keeps it across recreation.
 */
package nl.daldalin.app.ui.main.routeTo;

import androidx.lifecycle.ViewModel;

import models.Junction;

public class RouteToJunctionViewModel extends ViewModel {
    public Junction junction;
}
