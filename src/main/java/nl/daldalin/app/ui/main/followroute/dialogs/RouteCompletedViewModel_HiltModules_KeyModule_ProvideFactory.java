/*
 * Exposes KeyModule.provide as a Dagger factory of Boolean that always yields true. create hands
 * out one shared instance because the factory holds no state.
 */
package nl.daldalin.app.ui.main.followroute.dialogs;

import dagger.internal.Factory;

public final class RouteCompletedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RouteCompletedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RouteCompletedViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building INSTANCE until create first runs, and the JVM's class
   * initialization makes that single build thread-safe.
   */
  private static final class InstanceHolder {
    private static final RouteCompletedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RouteCompletedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
