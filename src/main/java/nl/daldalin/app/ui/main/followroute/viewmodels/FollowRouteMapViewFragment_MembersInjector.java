/*
 * Fills the injected fields of a FollowRouteMapViewFragment from three providers. NavigationUtil
 * and AppbarStateHandler go through BaseFragment_MembersInjector's static helpers, so those two
 * fields are set exactly as for the other fragments that use them. debugSettingService is set by
 * this class's own static method. The providers stay unresolved until injectMembers runs, and each
 * injectMembers call asks each of them once.
 */
package nl.daldalin.app.ui.main.followroute.viewmodels;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.developer.DebugSettingService;
import lib.handlers.AppbarStateHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseFragment_MembersInjector;

public final class FollowRouteMapViewFragment_MembersInjector implements MembersInjector<FollowRouteMapViewFragment> {
  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<AppbarStateHandler> appbarStateHandlerProvider;

  private final Provider<DebugSettingService> debugSettingServiceProvider;

  /**
   * Stores the three providers without calling them, so no dependency is created until a fragment
   * is actually injected.
   */
  public FollowRouteMapViewFragment_MembersInjector(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<DebugSettingService> debugSettingServiceProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
    this.appbarStateHandlerProvider = appbarStateHandlerProvider;
    this.debugSettingServiceProvider = debugSettingServiceProvider;
  }

  public static MembersInjector<FollowRouteMapViewFragment> create(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<DebugSettingService> debugSettingServiceProvider) {
    return new FollowRouteMapViewFragment_MembersInjector(navigationUtilProvider, appbarStateHandlerProvider, debugSettingServiceProvider);
  }

  @Override
  public void injectMembers(FollowRouteMapViewFragment instance) {
    // The two helper calls run before the debug setting, so all three fields are set once
    // injectMembers returns; a failing provider leaves the later fields unset.
    BaseFragment_MembersInjector.injectNavigationUtil(instance, navigationUtilProvider.get());
    BaseFragment_MembersInjector.injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
    injectDebugSettingService(instance, debugSettingServiceProvider.get());
  }

  /**
   * Static so a caller holding a DebugSettingService can assign just this field without an
   * injector instance.
   */
  public static void injectDebugSettingService(FollowRouteMapViewFragment instance,
      DebugSettingService debugSettingService) {
    instance.debugSettingService = debugSettingService;
  }
}
