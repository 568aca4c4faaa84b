/*
 * Builds RouteCompletedViewModel instances for Dagger, each time pulling an ErrorService and a
 * LoadingHandler from their providers and passing them to the constructor. create wraps a pair of
 * providers in a new factory, while newInstance is the static path that skips providers when the
 * caller already holds both dependencies.
 */
package nl.daldalin.app.ui.main.followroute.dialogs;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;

public final class RouteCompletedViewModel_Factory implements Factory<RouteCompletedViewModel> {
  private final Provider<ErrorService> errorServiceProvider;

  private final Provider<LoadingHandler> loadingHandlerProvider;

  public RouteCompletedViewModel_Factory(Provider<ErrorService> errorServiceProvider,
      Provider<LoadingHandler> loadingHandlerProvider) {
    this.errorServiceProvider = errorServiceProvider;
    this.loadingHandlerProvider = loadingHandlerProvider;
  }

  @Override
  public RouteCompletedViewModel get() {
    // Argument order must match the constructor: error service first, loading handler second; both
    // providers are asked anew for every view model built.
    return newInstance(errorServiceProvider.get(), loadingHandlerProvider.get());
  }

  public static RouteCompletedViewModel_Factory create(
      Provider<ErrorService> errorServiceProvider,
      Provider<LoadingHandler> loadingHandlerProvider) {
    return new RouteCompletedViewModel_Factory(errorServiceProvider, loadingHandlerProvider);
  }

  public static RouteCompletedViewModel newInstance(ErrorService errorService,
      LoadingHandler loadingHandler) {
    return new RouteCompletedViewModel(errorService, loadingHandler);
  }
}
