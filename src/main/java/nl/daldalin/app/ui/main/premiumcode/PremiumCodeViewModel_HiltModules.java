/*
 * Registers PremiumCodeViewModel in two Dagger multibound maps keyed by its class. BindsModule
 * exposes it as a ViewModel, and KeyModule stores a true entry under the same key. The outer class
 * only groups the two modules, and its private constructor blocks instantiation.
 */
package nl.daldalin.app.ui.main.premiumcode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PremiumCodeViewModel_HiltModules {
  private PremiumCodeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PremiumCodeViewModel.class)
    public abstract ViewModel binds(PremiumCodeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PremiumCodeViewModel.class)
    public static boolean provide() {
      // The constant true means the entry only marks that this class key is present.
      return true;
    }
  }
}
