/*
 * Supplies the PurchaseCompleteViewModel KeyModule flag as a Dagger Factory of Boolean. create
 * returns one shared instance, held in a nested holder class that is loaded on first use. Both get
 * and the static provide forward to KeyModule.provide, which returns true.
 */
package nl.daldalin.app.ui.main.iap;

import dagger.internal.Factory;

public final class PurchaseCompleteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PurchaseCompleteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PurchaseCompleteViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PurchaseCompleteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchaseCompleteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
