/*
 * Holds the filter screen's state across configuration changes: the text query, the selected
 * themes and distances, and the unfiltered route list. Invoke ignores the data it receives.
 */
package nl.daldalin.app.ui.main.filter;

import androidx.lifecycle.ViewModel;

import enums.FilterTheme;

import interfaces.IEventInterface;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

import models.route.Route;

public class FilterViewModel extends ViewModel implements IEventInterface {

    public String searchQuery;
    public List<FilterTheme> selectedThemes = new ArrayList<FilterTheme>();
    public int[] selectedDistance = new int[0];
    public List<Route> routes = new ArrayList<Route>();

    @Override
    public void Invoke(Dictionary<Object, Object> data) {

    }
}
