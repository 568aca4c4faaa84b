/*
 * Registers RouteIntroViewModel with Hilt's ViewModel lookup through two Dagger modules keyed by
 * the same class. BindsModule puts the injected view model into a map of ViewModel, while
 * KeyModule adds true under that key to a parallel map of booleans.
 */
package nl.daldalin.app.ui.main.followroute.dialogs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RouteIntroViewModel_HiltModules {
  private RouteIntroViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RouteIntroViewModel.class)
    public abstract ViewModel binds(RouteIntroViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RouteIntroViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
