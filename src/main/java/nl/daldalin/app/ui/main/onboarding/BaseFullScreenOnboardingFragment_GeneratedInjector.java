/*
 * Hilt injector interface whose one method injects dependencies into a
 * BaseFullScreenOnboardingFragment.
 */
package nl.daldalin.app.ui.main.onboarding;

public interface BaseFullScreenOnboardingFragment_GeneratedInjector {
  void injectBaseFullScreenOnboardingFragment(
      BaseFullScreenOnboardingFragment baseFullScreenOnboardingFragment);
}
