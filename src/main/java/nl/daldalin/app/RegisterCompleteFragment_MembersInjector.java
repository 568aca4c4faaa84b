/*
 * Injects a RegisterCompleteFragment that was built elsewhere. It sets the same two base-fragment
 * fields, in the same order, that RegisterCompleteFragment_Factory.get() sets after building its
 * own instance.
 */
package nl.daldalin.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.AppbarStateHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseFragment_MembersInjector;

public final class RegisterCompleteFragment_MembersInjector implements MembersInjector<RegisterCompleteFragment> {
  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<AppbarStateHandler> appbarStateHandlerProvider;

  public RegisterCompleteFragment_MembersInjector(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
    this.appbarStateHandlerProvider = appbarStateHandlerProvider;
  }

  public static MembersInjector<RegisterCompleteFragment> create(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider) {
    return new RegisterCompleteFragment_MembersInjector(navigationUtilProvider, appbarStateHandlerProvider);
  }

  /**
   * Each call takes a fresh get() from both providers. Whether the same NavigationUtil or
   * AppbarStateHandler comes back each time depends on how those types are bound, not on this
   * class.
   */
  @Override
  public void injectMembers(RegisterCompleteFragment instance) {
    BaseFragment_MembersInjector.injectNavigationUtil(instance, navigationUtilProvider.get());
    BaseFragment_MembersInjector.injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
  }
}
