/*
 * Fills the injected fields of a TabbarActivity from five providers stored at construction.
 * injectMembers first sets the two fields declared on BaseActivity through BaseActivity's own
 * injector. It then sets the three TabbarActivity fields through the static setters below. Each
 * provider is asked for its value only at injection time, so the binding's scope decides whether
 * instances are shared.
 */
package nl.daldalin.app.ui.main.tabbar;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.AppbarStateHandler;
import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;
import lib.handlers.RequireAuthHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseActivity_MembersInjector;

@SuppressWarnings({
	"unchecked",
	"rawtypes"
})
public final class TabbarActivity_MembersInjector implements MembersInjector<TabbarActivity> {
	
	// The class keeps providers rather than values, so each injectMembers call looks its values up
	// again from the component.
	private final Provider<LoadingHandler> loadingServiceProvider;
	private final Provider<ErrorService> errorServiceProvider;
	private final Provider<RequireAuthHandler> authHandlerProvider;
	private final Provider<AppbarStateHandler> appbarStateHandlerProvider;
	private final Provider<NavigationUtil> navigationUtilProvider;
	
	public TabbarActivity_MembersInjector(
			Provider<LoadingHandler> loadingServiceProvider,
			Provider<ErrorService> errorServiceProvider,
			Provider<RequireAuthHandler> authHandlerProvider,
			Provider<AppbarStateHandler> appbarStateHandlerProvider,
			Provider<NavigationUtil> navigationUtilProvider) {
				this.loadingServiceProvider = loadingServiceProvider;
				this.errorServiceProvider = errorServiceProvider;
				this.authHandlerProvider = authHandlerProvider;
				this.appbarStateHandlerProvider = appbarStateHandlerProvider;
				this.navigationUtilProvider = navigationUtilProvider;
	}
	
	// Static entry point used in place of the constructor. It wraps the same five providers
	// without checking them, so a null provider fails only when injectMembers calls get on it.
	public static MembersInjector<TabbarActivity> create(
			Provider<LoadingHandler> loadingServiceProvider,
			Provider<ErrorService> errorServiceProvider,
			Provider<RequireAuthHandler> authHandlerProvider,
			Provider<AppbarStateHandler> appbarStateHandlerProvider,
			Provider<NavigationUtil> navigationUtilProvider){
				return new TabbarActivity_MembersInjector(
					loadingServiceProvider,errorServiceProvider,authHandlerProvider,appbarStateHandlerProvider,navigationUtilProvider
				);
	}
	
	@Override
	public void injectMembers(TabbarActivity instance) {
		// Base-class fields are set first, through BaseActivity_MembersInjector, which keeps the
		// superclass-before-subclass order.
		BaseActivity_MembersInjector.injectLoadingService(instance, loadingServiceProvider.get());
		BaseActivity_MembersInjector.injectErrorService(instance, errorServiceProvider.get());
		injectAuthHandler(instance, authHandlerProvider.get());
		injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
		injectNavigationUtil(instance, navigationUtilProvider.get());
	}
	
	// These static setters let the component assign one field directly. They write package-visible
	// fields, so this class must stay in TabbarActivity's package.
	public static void injectAuthHandler(TabbarActivity instance, RequireAuthHandler authHandler) {
		instance.authHandler = authHandler;
	}
	
	public static void injectAppbarStateHandler(TabbarActivity instance,
			AppbarStateHandler appbarStateHandler) {
				instance.appbarStateHandler = appbarStateHandler;
	}
	
	public static void injectNavigationUtil(TabbarActivity instance,
			NavigationUtil navigationUtil) {
				instance.navigationUtil = navigationUtil;
	}
	
}
