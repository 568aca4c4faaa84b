/*
 * Declares the one method a component implements to fill SupportFragment's injected fields.
 */
package nl.daldalin.app.ui.main.profile.support;

public interface SupportFragment_GeneratedInjector {
  void injectSupportFragment(SupportFragment supportFragment);
}
