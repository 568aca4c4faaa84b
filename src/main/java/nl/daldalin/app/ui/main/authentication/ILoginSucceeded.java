/*
 * Callback a login or registration screen uses to report a signed-in user or a skip.
 */
package nl.daldalin.app.ui.main.authentication;

import models.User;

public interface ILoginSucceeded {

    void loginSucceeded(User user);

    void loginSkipped();
}
