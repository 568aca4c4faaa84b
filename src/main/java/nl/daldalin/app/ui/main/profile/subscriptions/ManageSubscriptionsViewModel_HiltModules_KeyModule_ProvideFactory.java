/*
 * Exposes KeyModule's constant true as a Boolean factory. Every get() goes through the static
 * provide(), and create() hands out one shared instance.
 */
package nl.daldalin.app.ui.main.profile.subscriptions;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ManageSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManageSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManageSubscriptionsViewModel_HiltModules.KeyModule.provide();
  }

  // The singleton is created only when this holder class is first initialized, which the JVM does
  // exactly once, on the first create() call.
  private static final class InstanceHolder {
    private static final ManageSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManageSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
