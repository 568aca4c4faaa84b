/*
 * Keeps the trip and destination across view recreation. The initial trip's empty legs list marks
 * it as not yet loaded.
 */
package nl.daldalin.app.ui.main.turn_by_turn;

import android.location.Location;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import models.route.plan.Trip;

public class TurnByTurnTextViewModel extends ViewModel {
	
	public Trip trip = new Trip(0, new ArrayList<>());
	public Location navigateTo;
	
}
