/*
 * Fills the injected fields of an already created PurchaseCompleteFragment from three providers.
 * injectMembers first sets the two fields inherited from the base fragment through
 * BaseFragment_MembersInjector. It then sets the fragment's own auth handler. Each injectMembers
 * call asks every provider once, so a fragment injected twice may receive new handler objects,
 * depending on the providers' scopes.
 */
package nl.daldalin.app.ui.main.iap;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.AppbarStateHandler;
import lib.handlers.RequireAuthHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseFragment_MembersInjector;

public final class PurchaseCompleteFragment_MembersInjector implements MembersInjector<PurchaseCompleteFragment> {
  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<AppbarStateHandler> appbarStateHandlerProvider;

  private final Provider<RequireAuthHandler> authHandlerProvider;

  public PurchaseCompleteFragment_MembersInjector(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<RequireAuthHandler> authHandlerProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
    this.appbarStateHandlerProvider = appbarStateHandlerProvider;
    this.authHandlerProvider = authHandlerProvider;
  }

  public static MembersInjector<PurchaseCompleteFragment> create(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<RequireAuthHandler> authHandlerProvider) {
    return new PurchaseCompleteFragment_MembersInjector(navigationUtilProvider, appbarStateHandlerProvider, authHandlerProvider);
  }

  @Override
  public void injectMembers(PurchaseCompleteFragment instance) {
    // Base-class fields are set first, through the base fragment's own static setters, and only
    // then is the field declared on this fragment set.
    BaseFragment_MembersInjector.injectNavigationUtil(instance, navigationUtilProvider.get());
    BaseFragment_MembersInjector.injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
    injectAuthHandler(instance, authHandlerProvider.get());
  }

  public static void injectAuthHandler(PurchaseCompleteFragment instance,
      RequireAuthHandler authHandler) {
    // This writes the field directly, so authHandler must stay visible within this package. Making
    // the field private would stop this assignment from compiling.
    instance.authHandler = authHandler;
  }
}
