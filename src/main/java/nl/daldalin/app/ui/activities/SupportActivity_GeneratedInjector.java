/*
 * The injection method that Hilt_SupportActivity calls on the generated component.
 */
package nl.daldalin.app.ui.activities;

public interface SupportActivity_GeneratedInjector {
  void injectSupportActivity(SupportActivity supportActivity);
}
