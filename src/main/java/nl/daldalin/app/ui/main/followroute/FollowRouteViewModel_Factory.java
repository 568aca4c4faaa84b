/*
 * Builds FollowRouteViewModel instances for Dagger. The factory stores four providers, and each
 * get call pulls one value from each and passes them to the view model constructor through
 * newInstance. create and the constructor only store providers; nothing is resolved until get.
 */
package nl.daldalin.app.ui.main.followroute;

import dagger.internal.Factory;

import factories.AdditionalLocationsFactory;

import javax.inject.Provider;

import lib.followroute.services.DisplayPreferenceService;
import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;

public final class FollowRouteViewModel_Factory implements Factory<FollowRouteViewModel> {
  private final Provider<AdditionalLocationsFactory> locationsFactoryProvider;

  private final Provider<LoadingHandler> loadingHandlerProvider;

  private final Provider<ErrorService> errorServiceProvider;

  private final Provider<DisplayPreferenceService> preferenceServiceProvider;

  public FollowRouteViewModel_Factory(Provider<AdditionalLocationsFactory> locationsFactoryProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<DisplayPreferenceService> preferenceServiceProvider) {
    this.locationsFactoryProvider = locationsFactoryProvider;
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.errorServiceProvider = errorServiceProvider;
    this.preferenceServiceProvider = preferenceServiceProvider;
  }

  /**
   * Each call constructs a new view model. Whether the dependencies are shared between view models
   * depends on the scope of the providers.
   */
  @Override
  public FollowRouteViewModel get() {
    return newInstance(locationsFactoryProvider.get(), loadingHandlerProvider.get(), errorServiceProvider.get(), preferenceServiceProvider.get());
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static FollowRouteViewModel_Factory create(
      Provider<AdditionalLocationsFactory> locationsFactoryProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<DisplayPreferenceService> preferenceServiceProvider) {
    return new FollowRouteViewModel_Factory(locationsFactoryProvider, loadingHandlerProvider, errorServiceProvider, preferenceServiceProvider);
  }

  /**
   * Direct construction without providers, usable with ready-made dependencies. The argument order
   * matches the FollowRouteViewModel constructor.
   */
  public static FollowRouteViewModel newInstance(AdditionalLocationsFactory locationsFactory,
      LoadingHandler loadingHandler, ErrorService errorService,
      DisplayPreferenceService preferenceService) {
    return new FollowRouteViewModel(locationsFactory, loadingHandler, errorService, preferenceService);
  }
}
