/*
 * Declares the hook through which the Dagger component injects a MoreFragment.
 */
package nl.daldalin.app.ui.main.more;

public interface MoreFragment_GeneratedInjector {
  void injectMoreFragment(MoreFragment moreFragment);
}
