/*
 * Builds RouteDetailViewModel instances for Dagger. The constructor stores the two providers, and
 * get() asks them for a LoadingHandler and an ErrorService and passes both to newInstance.
 * create() wraps given providers in a new factory. newInstance builds the view model directly from
 * dependencies that are already resolved.
 */
package nl.daldalin.app.ui.main.route;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RouteDetailViewModel_Factory implements Factory<RouteDetailViewModel> {
  private final Provider<LoadingHandler> loadingHandlerProvider;

  private final Provider<ErrorService> errorHandlerProvider;

  public RouteDetailViewModel_Factory(Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorHandlerProvider) {
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public RouteDetailViewModel get() {
    // The providers are asked again on every get(), so each view model gets whatever instances the
    // bindings supply at that moment.
    return newInstance(loadingHandlerProvider.get(), errorHandlerProvider.get());
  }

  public static RouteDetailViewModel_Factory create(
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorHandlerProvider) {
    return new RouteDetailViewModel_Factory(loadingHandlerProvider, errorHandlerProvider);
  }

  public static RouteDetailViewModel newInstance(LoadingHandler loadingHandler,
      ErrorService errorHandler) {
    return new RouteDetailViewModel(loadingHandler, errorHandler);
  }
}
