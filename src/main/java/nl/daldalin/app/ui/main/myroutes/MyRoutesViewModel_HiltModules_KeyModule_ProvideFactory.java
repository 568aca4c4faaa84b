/*
 * Singleton factory that yields the KeyModule marker for MyRoutesViewModel; get boxes the true
 * that KeyModule.provide returns.
 */
package nl.daldalin.app.ui.main.myroutes;

import dagger.internal.Factory;

public final class MyRoutesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyRoutesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyRoutesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class puts off creating the single shared instance until create is first called.
   */
  private static final class InstanceHolder {
    private static final MyRoutesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyRoutesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
