/*
 * Declares how one LoginFragment instance receives its dependencies.
 */
package nl.daldalin.app.ui.main.authentication.login;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
