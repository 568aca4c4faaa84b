/*
 * Hilt modules that register MyRoutesViewModel in the view model maps, keyed by its class.
 */
package nl.daldalin.app.ui.main.myroutes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyRoutesViewModel_HiltModules {
  private MyRoutesViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes a true marker for the class to the key map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MyRoutesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model as a ViewModel under the same key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MyRoutesViewModel.class)
    public abstract ViewModel binds(MyRoutesViewModel vm);
  }
}
