/*
 * Fills BaseFragment's two injected fields, navigationUtil and appbarStateHandler, from one
 * provider each. injectMembers takes a single instance from each provider per call and assigns it
 * through the static setters, which write the fragment's fields directly. Subclasses such as
 * RegisterInfoFragment rely on navigationUtil being set this way before their click handlers
 * navigate.
 */
package nl.daldalin.app.ui.main.base;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import lib.handlers.AppbarStateHandler;
import lib.utils.NavigationUtil;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<AppbarStateHandler> appbarStateHandlerProvider;

  public BaseFragment_MembersInjector(Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
    this.appbarStateHandlerProvider = appbarStateHandlerProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider) {
    return new BaseFragment_MembersInjector(navigationUtilProvider, appbarStateHandlerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Each provider is asked once per injected fragment, so whether fragments share these objects
    // depends on the scopes of their bindings.
    injectNavigationUtil(instance, navigationUtilProvider.get());
    injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
  }

  @InjectedFieldSignature("nl.daldalin.app.ui.main.base.BaseFragment.navigationUtil")
  public static void injectNavigationUtil(BaseFragment instance, NavigationUtil navigationUtil) {
    instance.navigationUtil = navigationUtil;
  }

  /**
   * The annotation names the exact field this setter writes.
   */
  @InjectedFieldSignature("nl.daldalin.app.ui.main.base.BaseFragment.appbarStateHandler")
  public static void injectAppbarStateHandler(BaseFragment instance,
      AppbarStateHandler appbarStateHandler) {
    instance.appbarStateHandler = appbarStateHandler;
  }
}
