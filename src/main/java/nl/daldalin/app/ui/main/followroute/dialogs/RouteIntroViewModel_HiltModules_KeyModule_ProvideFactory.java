/*
 * Exposes KeyModule.provide as a stateless Dagger factory of Boolean that always yields true.
 * create returns one shared instance that the nested holder builds on first use.
 */
package nl.daldalin.app.ui.main.followroute.dialogs;

import dagger.internal.Factory;

public final class RouteIntroViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RouteIntroViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RouteIntroViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RouteIntroViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RouteIntroViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
