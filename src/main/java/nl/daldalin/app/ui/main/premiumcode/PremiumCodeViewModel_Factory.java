/*
 * Builds PremiumCodeViewModel instances for Dagger. get() draws a LoadingHandler and an
 * ErrorService from the stored providers and passes them to newInstance, which calls the
 * constructor. create wraps two providers in a new factory, while newInstance accepts ready-made
 * values directly.
 */
package nl.daldalin.app.ui.main.premiumcode;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;

public final class PremiumCodeViewModel_Factory implements Factory<PremiumCodeViewModel> {
  private final Provider<LoadingHandler> loadingHandlerProvider;

  private final Provider<ErrorService> errorServiceProvider;

  public PremiumCodeViewModel_Factory(Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public PremiumCodeViewModel get() {
    // The loading handler comes first here, the reverse of the point-of-interest factory, because
    // it follows PremiumCodeViewModel's constructor order. Each call builds a new instance.
    return newInstance(loadingHandlerProvider.get(), errorServiceProvider.get());
  }

  public static PremiumCodeViewModel_Factory create(
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    return new PremiumCodeViewModel_Factory(loadingHandlerProvider, errorServiceProvider);
  }

  public static PremiumCodeViewModel newInstance(LoadingHandler loadingHandler,
      ErrorService errorService) {
    return new PremiumCodeViewModel(loadingHandler, errorService);
  }
}
