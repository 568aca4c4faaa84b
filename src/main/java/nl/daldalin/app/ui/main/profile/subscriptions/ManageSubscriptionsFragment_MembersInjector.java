/*
 * Fills a ManageSubscriptionsFragment's injected fields from three providers that are stored at
 * construction. injectMembers asks each provider for a value at the moment of injection. The
 * navigation and app-bar handlers go through the base fragment's injector, and the auth handler is
 * set by this class's own static helper.
 */
package nl.daldalin.app.ui.main.profile.subscriptions;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.AppbarStateHandler;
import lib.handlers.RequireAuthHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseFragment_MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ManageSubscriptionsFragment_MembersInjector implements MembersInjector<ManageSubscriptionsFragment> {
  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<AppbarStateHandler> appbarStateHandlerProvider;

  private final Provider<RequireAuthHandler> authHandlerProvider;

  public ManageSubscriptionsFragment_MembersInjector(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<RequireAuthHandler> authHandlerProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
    this.appbarStateHandlerProvider = appbarStateHandlerProvider;
    this.authHandlerProvider = authHandlerProvider;
  }

  public static MembersInjector<ManageSubscriptionsFragment> create(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<RequireAuthHandler> authHandlerProvider) {
    return new ManageSubscriptionsFragment_MembersInjector(navigationUtilProvider, appbarStateHandlerProvider, authHandlerProvider);
  }

  @Override
  public void injectMembers(ManageSubscriptionsFragment instance) {
    // The base fragment's fields are set before the subclass's own field. Whether each get()
    // returns a new or a shared instance depends on how that provider is bound.
    BaseFragment_MembersInjector.injectNavigationUtil(instance, navigationUtilProvider.get());
    BaseFragment_MembersInjector.injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
    injectAuthHandler(instance, authHandlerProvider.get());
  }

  // Assigns the field directly, so authHandler cannot be private in the fragment. The method is
  // static so other code can call it without an instance of this injector.
  public static void injectAuthHandler(ManageSubscriptionsFragment instance,
      RequireAuthHandler authHandler) {
    instance.authHandler = authHandler;
  }
}
