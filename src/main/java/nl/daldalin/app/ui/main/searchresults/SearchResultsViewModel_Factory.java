/*
 * Dagger factory that builds SearchResultsViewModel from an Application, an ErrorService and a
 * LoadingHandler. The constructor stores the three providers. Each get call asks all three for a
 * value and passes them to newInstance, which calls the constructor, so every call yields a new
 * view model. The static create and newInstance let generated wiring either obtain a factory or
 * build the view model directly from ready values.
 */
package nl.daldalin.app.ui.main.searchresults;

import android.app.Application;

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
public final class SearchResultsViewModel_Factory implements Factory<SearchResultsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ErrorService> errorServiceProvider;

  private final Provider<LoadingHandler> loadingHandlerProvider;

  public SearchResultsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<LoadingHandler> loadingHandlerProvider) {
    this.applicationProvider = applicationProvider;
    this.errorServiceProvider = errorServiceProvider;
    this.loadingHandlerProvider = loadingHandlerProvider;
  }

  @Override
  public SearchResultsViewModel get() {
    // The providers are queried in constructor parameter order: application, then error service,
    // then loading handler.
    return newInstance(applicationProvider.get(), errorServiceProvider.get(), loadingHandlerProvider.get());
  }

  public static SearchResultsViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<ErrorService> errorServiceProvider,
      Provider<LoadingHandler> loadingHandlerProvider) {
    return new SearchResultsViewModel_Factory(applicationProvider, errorServiceProvider, loadingHandlerProvider);
  }

  public static SearchResultsViewModel newInstance(Application application,
      ErrorService errorService, LoadingHandler loadingHandler) {
    return new SearchResultsViewModel(application, errorService, loadingHandler);
  }
}
