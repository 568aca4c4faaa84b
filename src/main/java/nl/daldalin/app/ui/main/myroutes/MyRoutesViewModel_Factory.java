/*
 * Dagger factory that builds a MyRoutesViewModel from three providers, for loading, errors and
 * routes. create stores the providers, and get pulls one instance from each and passes them to
 * newInstance in constructor order.
 */
package nl.daldalin.app.ui.main.myroutes;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;
import lib.myroutes.MyRoutesService;

public final class MyRoutesViewModel_Factory implements Factory<MyRoutesViewModel> {
  private final Provider<LoadingHandler> loadingHandlerProvider;

  /**
   * Typed as ErrorService although it is named for an error handler; newInstance passes it as the
   * view model's second argument.
   */
  private final Provider<ErrorService> errorHandlerProvider;

  private final Provider<MyRoutesService> myRoutesServiceProvider;

  public MyRoutesViewModel_Factory(Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorHandlerProvider,
      Provider<MyRoutesService> myRoutesServiceProvider) {
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.myRoutesServiceProvider = myRoutesServiceProvider;
  }

  @Override
  public MyRoutesViewModel get() {
    // The argument order must match the constructor: loading handler, error service, routes
    // service. Each call fetches from the providers again.
    return newInstance(loadingHandlerProvider.get(), errorHandlerProvider.get(), myRoutesServiceProvider.get());
  }

  public static MyRoutesViewModel_Factory create(Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorHandlerProvider,
      Provider<MyRoutesService> myRoutesServiceProvider) {
    return new MyRoutesViewModel_Factory(loadingHandlerProvider, errorHandlerProvider, myRoutesServiceProvider);
  }

  public static MyRoutesViewModel newInstance(LoadingHandler loadingHandler,
      ErrorService errorHandler, MyRoutesService myRoutesService) {
    return new MyRoutesViewModel(loadingHandler, errorHandler, myRoutesService);
  }
}
