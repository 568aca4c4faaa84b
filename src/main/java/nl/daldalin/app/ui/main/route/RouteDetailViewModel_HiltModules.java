/*
 * Registers RouteDetailViewModel in Hilt's view model map. BindsModule binds the class under its
 * lazy class key as a ViewModel, and KeyModule adds a true entry under the same key. The private
 * constructors keep the outer class and BindsModule from being instantiated.
 */
package nl.daldalin.app.ui.main.route;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RouteDetailViewModel_HiltModules {
  private RouteDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RouteDetailViewModel.class)
    public abstract ViewModel binds(RouteDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RouteDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
