/*
 * Registers FinishProfileViewModel in two Dagger multibound maps under its class key. BindsModule
 * exposes it as a ViewModel, and KeyModule adds a true entry for the same key. The private
 * constructor keeps the grouping class itself from being instantiated.
 */
package nl.daldalin.app.ui.main.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FinishProfileViewModel_HiltModules {
  private FinishProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FinishProfileViewModel.class)
    public abstract ViewModel binds(FinishProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FinishProfileViewModel.class)
    public static boolean provide() {
      // The value never varies, so the entry only signals that this class key is registered.
      return true;
    }
  }
}
