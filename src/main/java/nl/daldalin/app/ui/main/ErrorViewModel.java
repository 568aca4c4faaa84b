/*
 * Empty view model with no state, requested by ErrorFragment.
 */
package nl.daldalin.app.ui.main;

import androidx.lifecycle.ViewModel;

public class ErrorViewModel extends ViewModel {
}
