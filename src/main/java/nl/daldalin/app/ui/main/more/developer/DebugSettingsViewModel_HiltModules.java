/*
 * Hilt modules that register DebugSettingsViewModel in the view model maps, both entries keyed by
 * its class.
 */
package nl.daldalin.app.ui.main.more.developer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DebugSettingsViewModel_HiltModules {
  private DebugSettingsViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a true marker for the class to the key map; the value carries no other data.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DebugSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the injected view model as a ViewModel under the same class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DebugSettingsViewModel.class)
    public abstract ViewModel binds(DebugSettingsViewModel vm);
  }
}
