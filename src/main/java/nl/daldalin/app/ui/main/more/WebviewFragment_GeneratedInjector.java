/*
 * Declares the hook through which the Dagger component injects a WebviewFragment.
 */
package nl.daldalin.app.ui.main.more;

public interface WebviewFragment_GeneratedInjector {
  void injectWebviewFragment(WebviewFragment webviewFragment);
}
