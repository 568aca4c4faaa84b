/*
 * Declares the one method a component implements to fill ManageSubscriptionsFragment's injected
 * fields.
 */
package nl.daldalin.app.ui.main.profile.subscriptions;

public interface ManageSubscriptionsFragment_GeneratedInjector {
  void injectManageSubscriptionsFragment(ManageSubscriptionsFragment manageSubscriptionsFragment);
}
