/*
 * Builds RegisterCompleteFragment instances for Dagger. get() constructs one with the no-argument
 * constructor and then sets the two fields declared by its base fragment, taking one value from
 * each provider per call.
 */
package nl.daldalin.app;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.AppbarStateHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseFragment_MembersInjector;

public final class RegisterCompleteFragment_Factory implements Factory<RegisterCompleteFragment> {
  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<AppbarStateHandler> appbarStateHandlerProvider;

  public RegisterCompleteFragment_Factory(Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
    this.appbarStateHandlerProvider = appbarStateHandlerProvider;
  }

  /**
   * Injection follows construction because the values go into fields, not constructor parameters.
   * The setters come from BaseFragment_MembersInjector because those fields belong to the base
   * class.
   */
  @Override
  public RegisterCompleteFragment get() {
    RegisterCompleteFragment instance = newInstance();
    BaseFragment_MembersInjector.injectNavigationUtil(instance, navigationUtilProvider.get());
    BaseFragment_MembersInjector.injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
    return instance;
  }

  public static RegisterCompleteFragment_Factory create(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider) {
    return new RegisterCompleteFragment_Factory(navigationUtilProvider, appbarStateHandlerProvider);
  }

  /**
   * Plain construction with no injection; a caller using this directly gets a fragment whose two
   * base fields are still unset.
   */
  public static RegisterCompleteFragment newInstance() {
    return new RegisterCompleteFragment();
  }
}
