/*
 * Declares the single call through which the component injects the fields of a TabbarActivity.
 */
package nl.daldalin.app.ui.main.tabbar;

public interface TabbarActivity_GeneratedInjector {
	void injectTabbarActivity(TabbarActivity tabbarActivity);
}
