/*
 * Exposes KeyModule's boolean as a Dagger Factory. get() and the static provide both delegate to
 * PoiDetailViewModel_HiltModules.KeyModule.provide, so every call yields true. create returns one
 * shared instance kept in a nested holder class, which the JVM initialises lazily on first access.
 */
package nl.daldalin.app.ui.main.poi;

import dagger.internal.Factory;

public final class PoiDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result so it fits Factory<Boolean>.
    return provide();
  }

  public static PoiDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PoiDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PoiDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PoiDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
