/*
 * Fills the navigationUtil field of a RouteCompletedFragment from a NavigationUtil provider.
 * injectMembers pulls one instance from the provider per call and hands it to the static
 * injectNavigationUtil, which callers can also use directly when they already hold a
 * NavigationUtil.
 */
package nl.daldalin.app.ui.main.followroute.dialogs;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.utils.NavigationUtil;

public final class RouteCompletedFragment_MembersInjector implements MembersInjector<RouteCompletedFragment> {
  private final Provider<NavigationUtil> navigationUtilProvider;

  public RouteCompletedFragment_MembersInjector(Provider<NavigationUtil> navigationUtilProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
  }

  public static MembersInjector<RouteCompletedFragment> create(
      Provider<NavigationUtil> navigationUtilProvider) {
    return new RouteCompletedFragment_MembersInjector(navigationUtilProvider);
  }

  @Override
  public void injectMembers(RouteCompletedFragment instance) {
    // get() runs on every call, so whether fragments share one NavigationUtil depends on the
    // provider's scope.
    injectNavigationUtil(instance, navigationUtilProvider.get());
  }

  public static void injectNavigationUtil(RouteCompletedFragment instance,
      NavigationUtil navigationUtil) {
    instance.navigationUtil = navigationUtil;
  }
}
