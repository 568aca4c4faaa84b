/*
 * Registers PoiDetailViewModel in two Dagger multibound maps under its class key. BindsModule
 * exposes the view model as a ViewModel, and KeyModule adds a true entry under the same key. The
 * private constructor keeps the outer holder class from being instantiated.
 */
package nl.daldalin.app.ui.main.poi;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PoiDetailViewModel_HiltModules {
  private PoiDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PoiDetailViewModel.class)
    public abstract ViewModel binds(PoiDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PoiDetailViewModel.class)
    public static boolean provide() {
      // The value is fixed at true, so this entry can only signal that the key is present.
      return true;
    }
  }
}
