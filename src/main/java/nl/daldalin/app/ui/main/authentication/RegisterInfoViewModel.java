/*
 * ViewModel with no state, obtained by RegisterInfoFragment through ViewModelProvider and scoped
 * to that fragment.
 */
package nl.daldalin.app.ui.main.authentication;

import androidx.lifecycle.ViewModel;

public class RegisterInfoViewModel extends ViewModel {

    public RegisterInfoViewModel(){

    }
}
