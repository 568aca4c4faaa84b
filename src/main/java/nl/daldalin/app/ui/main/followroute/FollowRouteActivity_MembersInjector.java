/*
 * Fills a FollowRouteActivity's injected fields from Dagger providers. Each injectMembers call
 * takes a fresh value from every provider. It sets the base-class loading and error services
 * through BaseActivity_MembersInjector, and sets navigationUtil directly.
 */
package nl.daldalin.app.ui.main.followroute;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseActivity_MembersInjector;

public final class FollowRouteActivity_MembersInjector implements MembersInjector<FollowRouteActivity> {
  private final Provider<LoadingHandler> loadingServiceProvider;

  private final Provider<ErrorService> errorServiceProvider;

  private final Provider<NavigationUtil> navigationUtilProvider;

  public FollowRouteActivity_MembersInjector(Provider<LoadingHandler> loadingServiceProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<NavigationUtil> navigationUtilProvider) {
    this.loadingServiceProvider = loadingServiceProvider;
    this.errorServiceProvider = errorServiceProvider;
    this.navigationUtilProvider = navigationUtilProvider;
  }

  /**
   * Static factory equivalent to the constructor, so callers can build the injector without naming
   * the class's constructor.
   */
  public static MembersInjector<FollowRouteActivity> create(
      Provider<LoadingHandler> loadingServiceProvider, Provider<ErrorService> errorServiceProvider,
      Provider<NavigationUtil> navigationUtilProvider) {
    return new FollowRouteActivity_MembersInjector(loadingServiceProvider, errorServiceProvider, navigationUtilProvider);
  }

  @Override
  public void injectMembers(FollowRouteActivity instance) {
    // Base-class fields are injected before the subclass field.
    BaseActivity_MembersInjector.injectLoadingService(instance, loadingServiceProvider.get());
    BaseActivity_MembersInjector.injectErrorService(instance, errorServiceProvider.get());
    injectNavigationUtil(instance, navigationUtilProvider.get());
  }

  /**
   * Static, so other injectors can set this one field. It writes the field directly, which needs
   * navigationUtil to be non-private and reachable from this package.
   */
  public static void injectNavigationUtil(FollowRouteActivity instance,
      NavigationUtil navigationUtil) {
    instance.navigationUtil = navigationUtil;
  }
}
