/*
 * Builds ManageSubscriptionsViewModel instances for the dependency graph. The four providers are
 * stored once. Every get() pulls a current value from each of them and passes those values to
 * newInstance in constructor order, so each call returns a new view model. The static create and
 * newInstance methods build the factory, or the view model from values already resolved, without
 * needing an existing factory.
 */
package nl.daldalin.app.ui.main.profile.subscriptions;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;
import lib.handlers.RequireAuthHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ManageSubscriptionsViewModel_Factory implements Factory<ManageSubscriptionsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<RequireAuthHandler> authHandlerProvider;

  private final Provider<LoadingHandler> loadingHandlerProvider;

  private final Provider<ErrorService> errorServiceProvider;

  public ManageSubscriptionsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<RequireAuthHandler> authHandlerProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.authHandlerProvider = authHandlerProvider;
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public ManageSubscriptionsViewModel get() {
    // Providers are read in constructor parameter order: application, auth handler, loading
    // handler, error service.
    return newInstance(applicationProvider.get(), authHandlerProvider.get(), loadingHandlerProvider.get(), errorServiceProvider.get());
  }

  public static ManageSubscriptionsViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<RequireAuthHandler> authHandlerProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider) {
    return new ManageSubscriptionsViewModel_Factory(applicationProvider, authHandlerProvider, loadingHandlerProvider, errorServiceProvider);
  }

  // Builds the view model straight from resolved arguments and does not touch the providers.
  public static ManageSubscriptionsViewModel newInstance(Application application,
      RequireAuthHandler authHandler, LoadingHandler loadingHandler, ErrorService errorService) {
    return new ManageSubscriptionsViewModel(application, authHandler, loadingHandler, errorService);
  }
}
