/*
 * Empty view model with no state, obtained by RegisterInfoFragment in onCreate.
 */
package nl.daldalin.app.ui.main.authentication.register;

import androidx.lifecycle.ViewModel;

public class RegisterInfoViewModel extends ViewModel {
}
