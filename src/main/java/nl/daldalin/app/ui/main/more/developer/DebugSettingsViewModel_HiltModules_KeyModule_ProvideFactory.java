/*
 * Factory that returns the KeyModule marker, boxing the true that KeyModule.provide returns; it
 * holds no state, so one shared instance serves every caller.
 */
package nl.daldalin.app.ui.main.more.developer;

import dagger.internal.Factory;

public final class DebugSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DebugSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DebugSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: class initialisation creates the instance on the first call to create.
   */
  private static final class InstanceHolder {
    private static final DebugSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DebugSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
