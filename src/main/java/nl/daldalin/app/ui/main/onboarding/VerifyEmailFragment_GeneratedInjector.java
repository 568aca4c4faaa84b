/*
 * Hilt injector interface whose one method injects dependencies into a VerifyEmailFragment.
 */
package nl.daldalin.app.ui.main.onboarding;

public interface VerifyEmailFragment_GeneratedInjector {
  void injectVerifyEmailFragment(VerifyEmailFragment verifyEmailFragment);
}
