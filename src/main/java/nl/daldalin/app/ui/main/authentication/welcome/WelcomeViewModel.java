/*
 * Empty view model with no state or behavior.
 */
package nl.daldalin.app.ui.main.authentication.welcome;

import androidx.lifecycle.ViewModel;

public class WelcomeViewModel extends ViewModel {
}
