/*
 * Declares the single call through which the component injects the fields of an UpsellFragment.
 */
package nl.daldalin.app.ui.main.upsell;

public interface UpsellFragment_GeneratedInjector {
	void injectUpsellFragment(UpsellFragment upsellFragment);
}
