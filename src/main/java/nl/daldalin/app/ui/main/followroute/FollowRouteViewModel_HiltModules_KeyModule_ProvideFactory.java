/*
 * Dagger factory that returns the true marker from FollowRouteViewModel_HiltModules.KeyModule.
 */
package nl.daldalin.app.ui.main.followroute;

import dagger.internal.Factory;

public final class FollowRouteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance. It is created lazily when the holder class is first loaded, which
   * the JVM makes happen only once.
   */
  public static FollowRouteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FollowRouteViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FollowRouteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FollowRouteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
