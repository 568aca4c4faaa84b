/*
 * Wraps KeyModule's boolean as a Dagger Factory<Boolean>. get() and the static provide both
 * delegate to FinishProfileViewModel_HiltModules.KeyModule.provide, so every call returns true.
 * create returns a single shared instance held in a nested class that the JVM loads lazily on
 * first access.
 */
package nl.daldalin.app.ui.main.profile;

import dagger.internal.Factory;

public final class FinishProfileViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true into a Boolean so the result matches the Factory type.
    return provide();
  }

  public static FinishProfileViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FinishProfileViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final FinishProfileViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FinishProfileViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
