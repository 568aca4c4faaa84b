/*
 * Declares two Dagger modules that register PurchaseCompleteViewModel under the same class key in
 * two maps. BindsModule maps the key to the view model as a ViewModel. KeyModule maps the key to a
 * true flag. Both entries must use the same class for a lookup by class to find them together.
 */
package nl.daldalin.app.ui.main.iap;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PurchaseCompleteViewModel_HiltModules {
  private PurchaseCompleteViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PurchaseCompleteViewModel.class)
    public abstract ViewModel binds(PurchaseCompleteViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PurchaseCompleteViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
