/*
 * Registers ProfileViewModel in two Dagger multibound maps keyed by its class. BindsModule exposes
 * it as a ViewModel, and KeyModule adds a true entry under the same key. The outer class only
 * groups these modules, and its private constructor blocks instances.
 */
package nl.daldalin.app.ui.main.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProfileViewModel.class)
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileViewModel.class)
    public static boolean provide() {
      // A fixed true, so the entry conveys only that this class key is present.
      return true;
    }
  }
}
