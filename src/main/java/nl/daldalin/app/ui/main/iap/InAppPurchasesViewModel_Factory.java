/*
 * Creates InAppPurchasesViewModel instances for Dagger by holding one Provider for each
 * constructor argument. create wraps the four providers in a new factory. get asks every provider
 * for a value and passes them to newInstance. newInstance makes the plain constructor call, so
 * code that already has the arguments can build the view model without any providers.
 */
package nl.daldalin.app.ui.main.iap;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;
import lib.handlers.RequireAuthHandler;

public final class InAppPurchasesViewModel_Factory implements Factory<InAppPurchasesViewModel> {
  private final Provider<Application> myapplicationProvider;

  private final Provider<RequireAuthHandler> authHandlerProvider;

  private final Provider<LoadingHandler> loadingHandlerProvider;

  private final Provider<ErrorService> errorServiceProvider;

  public InAppPurchasesViewModel_Factory(Provider<Application> myapplicationProvider,
      Provider<RequireAuthHandler> authHandlerProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    this.myapplicationProvider = myapplicationProvider;
    this.authHandlerProvider = authHandlerProvider;
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public InAppPurchasesViewModel get() {
    // Each get call runs all four provider calls in constructor order. Whether the view model
    // shares its application and handlers with other objects depends on each provider's scope, not
    // on this factory.
    return newInstance(myapplicationProvider.get(), authHandlerProvider.get(), loadingHandlerProvider.get(), errorServiceProvider.get());
  }

  public static InAppPurchasesViewModel_Factory create(
      Provider<Application> myapplicationProvider, Provider<RequireAuthHandler> authHandlerProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    return new InAppPurchasesViewModel_Factory(myapplicationProvider, authHandlerProvider, loadingHandlerProvider, errorServiceProvider);
  }

  public static InAppPurchasesViewModel newInstance(Application myapplication,
      RequireAuthHandler authHandler, LoadingHandler loadingHandler, ErrorService errorService) {
    return new InAppPurchasesViewModel(myapplication, authHandler, loadingHandler, errorService);
  }
}
