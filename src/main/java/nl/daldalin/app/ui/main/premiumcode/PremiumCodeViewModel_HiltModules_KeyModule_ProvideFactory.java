/*
 * Presents KeyModule's boolean as a Dagger Factory<Boolean>. get() and the static provide both
 * forward to PremiumCodeViewModel_HiltModules.KeyModule.provide, so the result is always true.
 * create hands out one shared instance from a nested holder class that the JVM initialises on
 * first use.
 */
package nl.daldalin.app.ui.main.premiumcode;

import dagger.internal.Factory;

public final class PremiumCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PremiumCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PremiumCodeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Holder-class idiom: the instance is created lazily and thread-safely when create first
     * touches InstanceHolder.
     */
    private static final PremiumCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PremiumCodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
