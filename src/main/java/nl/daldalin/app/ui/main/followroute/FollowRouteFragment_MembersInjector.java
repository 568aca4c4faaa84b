/*
 * Fills a FollowRouteFragment's injected fields from four Dagger providers. injectMembers sets the
 * navigation and app-bar fields declared in BaseFragment through BaseFragment_MembersInjector. It
 * then sets the fragment's own loadingHandler and debugSettingService through the static setters
 * below, calling get on every provider once per injection.
 */
package nl.daldalin.app.ui.main.followroute;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.developer.DebugSettingService;
import lib.handlers.AppbarStateHandler;
import lib.handlers.LoadingHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseFragment_MembersInjector;

public final class FollowRouteFragment_MembersInjector implements MembersInjector<FollowRouteFragment> {
  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<AppbarStateHandler> appbarStateHandlerProvider;

  private final Provider<LoadingHandler> loadingHandlerProvider;

  private final Provider<DebugSettingService> debugSettingServiceProvider;

  /**
   * The constructor only stores the providers; no dependency is created until injectMembers runs.
   */
  public FollowRouteFragment_MembersInjector(Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<DebugSettingService> debugSettingServiceProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
    this.appbarStateHandlerProvider = appbarStateHandlerProvider;
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.debugSettingServiceProvider = debugSettingServiceProvider;
  }

  public static MembersInjector<FollowRouteFragment> create(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<DebugSettingService> debugSettingServiceProvider) {
    return new FollowRouteFragment_MembersInjector(navigationUtilProvider, appbarStateHandlerProvider, loadingHandlerProvider, debugSettingServiceProvider);
  }

  /**
   * Base-class fields are set first, then the fields declared on FollowRouteFragment, in this
   * fixed order.
   */
  @Override
  public void injectMembers(FollowRouteFragment instance) {
    BaseFragment_MembersInjector.injectNavigationUtil(instance, navigationUtilProvider.get());
    BaseFragment_MembersInjector.injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
    injectLoadingHandler(instance, loadingHandlerProvider.get());
    injectDebugSettingService(instance, debugSettingServiceProvider.get());
  }

  /**
   * Writes the field directly, so loadingHandler must be non-private and reachable from this
   * package.
   */
  public static void injectLoadingHandler(FollowRouteFragment instance,
      LoadingHandler loadingHandler) {
    instance.loadingHandler = loadingHandler;
  }

  /**
   * Same direct field write as above, here for debugSettingService.
   */
  public static void injectDebugSettingService(FollowRouteFragment instance,
      DebugSettingService debugSettingService) {
    instance.debugSettingService = debugSettingService;
  }
}
