/*
 * Keeps the junctions offered by PickDirectionMessageFragment across configuration changes.
 */
package nl.daldalin.app.ui.main.followroute;

import androidx.lifecycle.ViewModel;

import java.util.List;

import models.Junction;

public class PickDirectionMessageViewModel extends ViewModel {
    public List<Junction> junctions;
}
