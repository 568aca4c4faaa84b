/*
 * ViewModel for the welcome screen, holding no state yet.
 */
package nl.daldalin.app.ui.main.authentication;

import androidx.lifecycle.ViewModel;

public class WelcomeViewModel extends ViewModel {
}
