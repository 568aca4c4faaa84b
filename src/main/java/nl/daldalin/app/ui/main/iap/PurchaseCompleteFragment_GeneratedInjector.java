/*
 * Declares the one method through which a component injects dependencies into an existing
 * PurchaseCompleteFragment.
 */
package nl.daldalin.app.ui.main.iap;

public interface PurchaseCompleteFragment_GeneratedInjector {
  void injectPurchaseCompleteFragment(PurchaseCompleteFragment purchaseCompleteFragment);
}
