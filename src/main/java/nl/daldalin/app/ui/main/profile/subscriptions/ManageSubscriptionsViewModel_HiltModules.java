/*
 * Registers ManageSubscriptionsViewModel in two class-keyed multibinding maps. BindsModule maps
 * the class to the view model, exposed as a ViewModel. KeyModule maps the same class key to true.
 */
package nl.daldalin.app.ui.main.profile.subscriptions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ManageSubscriptionsViewModel_HiltModules {
  private ManageSubscriptionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ManageSubscriptionsViewModel.class)
    public abstract ViewModel binds(ManageSubscriptionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is a constant true, so the key is the only part of the entry that carries
     * information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ManageSubscriptionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
