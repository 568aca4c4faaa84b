/*
 * Fills a MoreFragment's injected fields. injectMembers first sets the two fields inherited from
 * BaseFragment through BaseFragment_MembersInjector, then sets the fragment's own authHandler and
 * moreActionHandler. It asks each provider once per call.
 */
package nl.daldalin.app.ui.main.more;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.AppbarStateHandler;
import lib.handlers.RequireAuthHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseFragment_MembersInjector;

public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
  /**
   * Holds one provider per injected field: the first two serve BaseFragment fields and the last
   * two serve MoreFragment's own fields.
   */
  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<AppbarStateHandler> appbarStateHandlerProvider;

  private final Provider<RequireAuthHandler> authHandlerProvider;

  private final Provider<MoreActionHandler> moreActionHandlerProvider;

  public MoreFragment_MembersInjector(Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<RequireAuthHandler> authHandlerProvider,
      Provider<MoreActionHandler> moreActionHandlerProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
    this.appbarStateHandlerProvider = appbarStateHandlerProvider;
    this.authHandlerProvider = authHandlerProvider;
    this.moreActionHandlerProvider = moreActionHandlerProvider;
  }

  /**
   * Wraps the four providers in an injector that callers keep and then call injectMembers on for
   * each fragment instance.
   */
  public static MembersInjector<MoreFragment> create(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<RequireAuthHandler> authHandlerProvider,
      Provider<MoreActionHandler> moreActionHandlerProvider) {
    return new MoreFragment_MembersInjector(navigationUtilProvider, appbarStateHandlerProvider, authHandlerProvider, moreActionHandlerProvider);
  }

  @Override
  public void injectMembers(MoreFragment instance) {
    // Base class fields are set first, so superclass fields are filled before subclass fields.
    BaseFragment_MembersInjector.injectNavigationUtil(instance, navigationUtilProvider.get());
    BaseFragment_MembersInjector.injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
    injectAuthHandler(instance, authHandlerProvider.get());
    injectMoreActionHandler(instance, moreActionHandlerProvider.get());
  }

  /**
   * These static setters write the fields directly, so authHandler and moreActionHandler cannot be
   * private in MoreFragment.
   */
  public static void injectAuthHandler(MoreFragment instance, RequireAuthHandler authHandler) {
    instance.authHandler = authHandler;
  }

  public static void injectMoreActionHandler(MoreFragment instance,
      MoreActionHandler moreActionHandler) {
    instance.moreActionHandler = moreActionHandler;
  }
}
