/*
 * Dagger factory that builds a new MoreActionHandler on each get call from a context, a
 * NavigationUtil and a RequireAuthHandler, each taken from its provider at that moment.
 */
package nl.daldalin.app.ui.main.more;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.RequireAuthHandler;
import lib.utils.NavigationUtil;

public final class MoreActionHandler_Factory implements Factory<MoreActionHandler> {
  /**
   * The factory stores providers rather than values, so each get asks them again and receives
   * whatever each binding's scope yields.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<RequireAuthHandler> authHandlerProvider;

  public MoreActionHandler_Factory(Provider<Context> contextProvider,
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<RequireAuthHandler> authHandlerProvider) {
    this.contextProvider = contextProvider;
    this.navigationUtilProvider = navigationUtilProvider;
    this.authHandlerProvider = authHandlerProvider;
  }

  @Override
  public MoreActionHandler get() {
    return newInstance(contextProvider.get(), navigationUtilProvider.get(), authHandlerProvider.get());
  }

  public static MoreActionHandler_Factory create(Provider<Context> contextProvider,
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<RequireAuthHandler> authHandlerProvider) {
    return new MoreActionHandler_Factory(contextProvider, navigationUtilProvider, authHandlerProvider);
  }

  /**
   * Builds the handler directly when the caller already has all three dependencies; the argument
   * order matches the MoreActionHandler constructor.
   */
  public static MoreActionHandler newInstance(Context context, NavigationUtil navigationUtil,
      RequireAuthHandler authHandler) {
    return new MoreActionHandler(context, navigationUtil, authHandler);
  }
}
