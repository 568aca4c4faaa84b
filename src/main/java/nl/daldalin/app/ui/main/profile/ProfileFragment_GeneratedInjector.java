/*
 * Declares one method that takes a ProfileFragment and fills in its dependencies.
 */
package nl.daldalin.app.ui.main.profile;

public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}
