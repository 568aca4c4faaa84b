/*
 * Registers RouteCompletedViewModel with Hilt's ViewModel lookup through two Dagger modules keyed
 * by the same class. BindsModule puts the injected view model into a map of ViewModel, while
 * KeyModule puts true into a parallel map of booleans that marks the key as present.
 */
package nl.daldalin.app.ui.main.followroute.dialogs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RouteCompletedViewModel_HiltModules {
  private RouteCompletedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RouteCompletedViewModel.class)
    public abstract ViewModel binds(RouteCompletedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RouteCompletedViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
