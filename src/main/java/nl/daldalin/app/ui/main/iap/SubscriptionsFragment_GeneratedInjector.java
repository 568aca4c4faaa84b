/*
 * Declares the one method through which a component injects dependencies into an existing
 * SubscriptionsFragment.
 */
package nl.daldalin.app.ui.main.iap;

public interface SubscriptionsFragment_GeneratedInjector {
  void injectSubscriptionsFragment(SubscriptionsFragment subscriptionsFragment);
}
