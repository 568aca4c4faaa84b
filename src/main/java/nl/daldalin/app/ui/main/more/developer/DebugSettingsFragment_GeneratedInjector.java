/*
 * Hilt injector interface whose one method injects dependencies into a DebugSettingsFragment.
 */
package nl.daldalin.app.ui.main.more.developer;

public interface DebugSettingsFragment_GeneratedInjector {
  void injectDebugSettingsFragment(DebugSettingsFragment debugSettingsFragment);
}
