/*
 * Declares one method that takes a FinishProfileFragment and fills in its dependencies.
 */
package nl.daldalin.app.ui.main.profile;

public interface FinishProfileFragment_GeneratedInjector {
  void injectFinishProfileFragment(FinishProfileFragment finishProfileFragment);
}
