/*
 * Creates RouteIntroViewModel through its no-argument constructor for Dagger. With no providers to
 * hold, the factory is one shared instance that create returns and that the nested holder builds
 * on first use.
 */
package nl.daldalin.app.ui.main.followroute.dialogs;

import dagger.internal.Factory;

public final class RouteIntroViewModel_Factory implements Factory<RouteIntroViewModel> {
  @Override
  public RouteIntroViewModel get() {
    return newInstance();
  }

  public static RouteIntroViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RouteIntroViewModel newInstance() {
    return new RouteIntroViewModel();
  }

  private static final class InstanceHolder {
    private static final RouteIntroViewModel_Factory INSTANCE = new RouteIntroViewModel_Factory();
  }
}
