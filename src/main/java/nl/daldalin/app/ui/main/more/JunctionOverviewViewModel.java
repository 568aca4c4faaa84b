/*
 * Caches the fetched junction nodes so the fragment does not reload them when its view is rebuilt.
 */
package nl.daldalin.app.ui.main.more;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import models.JunctionNode;

public class JunctionOverviewViewModel extends ViewModel {
    List<JunctionNode> items = new ArrayList<>();
}
