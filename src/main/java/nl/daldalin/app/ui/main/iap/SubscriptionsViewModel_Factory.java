/*
 * Creates SubscriptionsViewModel instances for Dagger by holding one Provider for each constructor
 * argument. create wraps the four providers in a new factory. get asks every provider for a value
 * and passes them to newInstance. newInstance makes the plain constructor call, so code that
 * already holds the application and handlers can build the view model directly.
 */
package nl.daldalin.app.ui.main.iap;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;
import lib.handlers.RequireAuthHandler;

public final class SubscriptionsViewModel_Factory implements Factory<SubscriptionsViewModel> {
  private final Provider<Application> myApplicationProvider;

  private final Provider<RequireAuthHandler> authHandlerProvider;

  private final Provider<LoadingHandler> loadingHandlerProvider;

  private final Provider<ErrorService> errorServiceProvider;

  public SubscriptionsViewModel_Factory(Provider<Application> myApplicationProvider,
      Provider<RequireAuthHandler> authHandlerProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    this.myApplicationProvider = myApplicationProvider;
    this.authHandlerProvider = authHandlerProvider;
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public SubscriptionsViewModel get() {
    // Each get call runs all four provider calls in constructor order. Whether two view models
    // share the same handler objects depends on each provider's scope, not on this factory.
    return newInstance(myApplicationProvider.get(), authHandlerProvider.get(), loadingHandlerProvider.get(), errorServiceProvider.get());
  }

  public static SubscriptionsViewModel_Factory create(
      Provider<Application> myApplicationProvider,
      Provider<RequireAuthHandler> authHandlerProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    return new SubscriptionsViewModel_Factory(myApplicationProvider, authHandlerProvider, loadingHandlerProvider, errorServiceProvider);
  }

  public static SubscriptionsViewModel newInstance(Application myApplication,
      RequireAuthHandler authHandler, LoadingHandler loadingHandler, ErrorService errorService) {
    return new SubscriptionsViewModel(myApplication, authHandler, loadingHandler, errorService);
  }
}
