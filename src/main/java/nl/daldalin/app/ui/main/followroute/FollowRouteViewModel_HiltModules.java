/*
 * Registers FollowRouteViewModel with Hilt's view model support. Both modules add entries keyed by
 * the view model class: one binds the instance and one marks the key as present.
 */
package nl.daldalin.app.ui.main.followroute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FollowRouteViewModel_HiltModules {
  private FollowRouteViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to a map of ViewModel instances under its class key, so it can be looked
     * up by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FollowRouteViewModel.class)
    public abstract ViewModel binds(FollowRouteViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true under the same class key, which marks FollowRouteViewModel as available for
     * injection.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FollowRouteViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
