/*
 * Declares one method that takes a PremiumCodeFragment and fills in its dependencies.
 */
package nl.daldalin.app.ui.main.premiumcode;

public interface PremiumCodeFragment_GeneratedInjector {
  void injectPremiumCodeFragment(PremiumCodeFragment premiumCodeFragment);
}
