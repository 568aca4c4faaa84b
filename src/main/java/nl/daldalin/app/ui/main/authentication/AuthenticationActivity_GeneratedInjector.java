/*
 * Declares how one AuthenticationActivity instance receives its dependencies.
 */
package nl.daldalin.app.ui.main.authentication;

public interface AuthenticationActivity_GeneratedInjector {
  void injectAuthenticationActivity(AuthenticationActivity authenticationActivity);
}
