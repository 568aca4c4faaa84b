/*
 * Builds PoiDetailViewModel instances for Dagger. get() draws an ErrorService and a LoadingHandler
 * from the stored providers and hands them to newInstance, which calls the constructor in that
 * argument order. create wraps a pair of providers in a new factory, and newInstance can be called
 * directly with ready-made values.
 */
package nl.daldalin.app.ui.main.poi;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;

public final class PoiDetailViewModel_Factory implements Factory<PoiDetailViewModel> {
  private final Provider<ErrorService> errorServiceProvider;

  private final Provider<LoadingHandler> loadingHandlerProvider;

  public PoiDetailViewModel_Factory(Provider<ErrorService> errorServiceProvider,
      Provider<LoadingHandler> loadingHandlerProvider) {
    this.errorServiceProvider = errorServiceProvider;
    this.loadingHandlerProvider = loadingHandlerProvider;
  }

  @Override
  public PoiDetailViewModel get() {
    // A new view model is constructed on every get(), because nothing is cached in this factory.
    return newInstance(errorServiceProvider.get(), loadingHandlerProvider.get());
  }

  public static PoiDetailViewModel_Factory create(
      Provider<ErrorService> errorServiceProvider,
      Provider<LoadingHandler> loadingHandlerProvider) {
    return new PoiDetailViewModel_Factory(errorServiceProvider, loadingHandlerProvider);
  }

  public static PoiDetailViewModel newInstance(ErrorService errorService,
      LoadingHandler loadingHandler) {
    return new PoiDetailViewModel(errorService, loadingHandler);
  }
}
