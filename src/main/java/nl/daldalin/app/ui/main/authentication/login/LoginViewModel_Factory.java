/*
 * Builds LoginViewModel instances from a loading-handler provider and an error-service provider.
 * create() only stores the providers, and newInstance() calls the constructor with values already
 * in hand, so it can be used without any providers.
 */
package nl.daldalin.app.ui.main.authentication.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoadingHandler> loadingHandlerProvider;

  private final Provider<ErrorService> errorServiceProvider;

  public LoginViewModel_Factory(Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(loadingHandlerProvider.get(), errorServiceProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    return new LoginViewModel_Factory(loadingHandlerProvider, errorServiceProvider);
  }

  public static LoginViewModel newInstance(LoadingHandler loadingHandler,
      ErrorService errorService) {
    return new LoginViewModel(loadingHandler, errorService);
  }
}
