/*
 * Dagger factory that builds RegisterViewModel from a LoadingHandler and an ErrorService, each
 * taken from its own provider. create wraps the two providers, and get builds a view model through
 * newInstance.
 */
package nl.daldalin.app.ui.main.authentication.register;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<LoadingHandler> loadingHandlerProvider;

  private final Provider<ErrorService> errorServiceProvider;

  public RegisterViewModel_Factory(Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public RegisterViewModel get() {
    // Both providers are asked again on every call, so whether instances are shared depends on the
    // scopes of their bindings.
    return newInstance(loadingHandlerProvider.get(), errorServiceProvider.get());
  }

  public static RegisterViewModel_Factory create(Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    return new RegisterViewModel_Factory(loadingHandlerProvider, errorServiceProvider);
  }

  /**
   * Builds the view model directly from dependencies already in hand, with no providers involved.
   */
  public static RegisterViewModel newInstance(LoadingHandler loadingHandler,
      ErrorService errorService) {
    return new RegisterViewModel(loadingHandler, errorService);
  }
}
