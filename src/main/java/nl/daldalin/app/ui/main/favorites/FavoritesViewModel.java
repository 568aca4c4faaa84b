/*
 * Holds the favourite routes shown by FavoritesFragment, starting empty so size checks work before
 * the first fetch.
 */
package nl.daldalin.app.ui.main.favorites;

import androidx.lifecycle.ViewModel;

import interfaces.IEventInterface;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

import models.route.Route;

public class FavoritesViewModel extends ViewModel implements IEventInterface {
    public List<Route> routes = new ArrayList<>();

    @Override
    public void Invoke(Dictionary<Object, Object> dict) {

    }
}
