/*
 * Fills the dependency fields of an AuthenticationActivity from four providers. injectMembers
 * draws one value from each provider at the moment it is called. It sets the loading and error
 * services through BaseActivity_MembersInjector, because those fields belong to the base activity,
 * and it sets navigationUtil and authHandler directly. The public static inject methods set one
 * field each, so a single dependency can be assigned on its own.
 */
package nl.daldalin.app.ui.main.authentication;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;
import lib.handlers.RequireAuthHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseActivity_MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AuthenticationActivity_MembersInjector implements MembersInjector<AuthenticationActivity> {
  private final Provider<LoadingHandler> loadingServiceProvider;

  private final Provider<ErrorService> errorServiceProvider;

  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<RequireAuthHandler> authHandlerProvider;

  public AuthenticationActivity_MembersInjector(Provider<LoadingHandler> loadingServiceProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<RequireAuthHandler> authHandlerProvider) {
    this.loadingServiceProvider = loadingServiceProvider;
    this.errorServiceProvider = errorServiceProvider;
    this.navigationUtilProvider = navigationUtilProvider;
    this.authHandlerProvider = authHandlerProvider;
  }

  // Holds the providers without calling them; no dependency is built until injectMembers runs.
  public static MembersInjector<AuthenticationActivity> create(
      Provider<LoadingHandler> loadingServiceProvider, Provider<ErrorService> errorServiceProvider,
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<RequireAuthHandler> authHandlerProvider) {
    return new AuthenticationActivity_MembersInjector(loadingServiceProvider, errorServiceProvider, navigationUtilProvider, authHandlerProvider);
  }

  @Override
  public void injectMembers(AuthenticationActivity instance) {
    // The base-class fields are assigned first, then the fields declared on AuthenticationActivity
    // itself.
    BaseActivity_MembersInjector.injectLoadingService(instance, loadingServiceProvider.get());
    BaseActivity_MembersInjector.injectErrorService(instance, errorServiceProvider.get());
    injectNavigationUtil(instance, navigationUtilProvider.get());
    injectAuthHandler(instance, authHandlerProvider.get());
  }

  public static void injectNavigationUtil(AuthenticationActivity instance,
      NavigationUtil navigationUtil) {
    instance.navigationUtil = navigationUtil;
  }

  public static void injectAuthHandler(AuthenticationActivity instance,
      RequireAuthHandler authHandler) {
    instance.authHandler = authHandler;
  }
}
