/*
 * Reports the outcome of login: a signed-in user, or a skipped login.
 */
package nl.daldalin.app.ui.main.authentication.login;

import models.User;

public interface ILoginSucceeded {
    void loginSucceeded(User user);
    void loginSkipped();
}
