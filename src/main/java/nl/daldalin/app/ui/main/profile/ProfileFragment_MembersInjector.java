/*
 * Fills the injectable fields of a ProfileFragment from five providers captured at construction.
 * injectMembers first sets the navigation utility and app-bar handler through
 * BaseFragment_MembersInjector's static setters for the inherited fields. It then assigns the auth
 * handler, error service and more-action handler with this class's own setters. Every call draws a
 * value from each provider, and the static setters can also be used one field at a time without an
 * injector instance.
 */
package nl.daldalin.app.ui.main.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.AppbarStateHandler;
import lib.handlers.ErrorService;
import lib.handlers.RequireAuthHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseFragment_MembersInjector;
import nl.daldalin.app.ui.main.more.MoreActionHandler;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<AppbarStateHandler> appbarStateHandlerProvider;

  /**
   * Typed RequireAuthHandler and written into the fragment's authHandler field.
   */
  private final Provider<RequireAuthHandler> authHandlerProvider;

  private final Provider<ErrorService> errorServiceProvider;

  /**
   * Holds a MoreActionHandler provider, a type from the more package that this profile fragment
   * also receives.
   */
  private final Provider<MoreActionHandler> moreHandlerProvider;

  public ProfileFragment_MembersInjector(Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<RequireAuthHandler> authHandlerProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<MoreActionHandler> moreHandlerProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
    this.appbarStateHandlerProvider = appbarStateHandlerProvider;
    this.authHandlerProvider = authHandlerProvider;
    this.errorServiceProvider = errorServiceProvider;
    this.moreHandlerProvider = moreHandlerProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<RequireAuthHandler> authHandlerProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<MoreActionHandler> moreHandlerProvider) {
    return new ProfileFragment_MembersInjector(navigationUtilProvider, appbarStateHandlerProvider, authHandlerProvider, errorServiceProvider, moreHandlerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Providers are queried in this order, base-class fields first. An exception from any get()
    // leaves every later field unassigned.
    BaseFragment_MembersInjector.injectNavigationUtil(instance, navigationUtilProvider.get());
    BaseFragment_MembersInjector.injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
    injectAuthHandler(instance, authHandlerProvider.get());
    injectErrorService(instance, errorServiceProvider.get());
    injectMoreHandler(instance, moreHandlerProvider.get());
  }

  public static void injectAuthHandler(ProfileFragment instance, RequireAuthHandler authHandler) {
    // A direct field write, so authHandler must stay non-private and visible from this package for
    // this setter to compile.
    instance.authHandler = authHandler;
  }

  public static void injectErrorService(ProfileFragment instance, ErrorService errorService) {
    // Same access requirement as above, applied to the fragment's errorService field.
    instance.errorService = errorService;
  }

  public static void injectMoreHandler(ProfileFragment instance, MoreActionHandler moreHandler) {
    instance.moreHandler = moreHandler;
  }
}
