/*
 * Registers ImageViewerViewModel with Hilt under its lazy class key. KeyModule adds a true entry
 * for that key, and BindsModule binds the view model itself into a ViewModel map under the same
 * key.
 */
package nl.daldalin.app.ui.main.imageview;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ImageViewerViewModel_HiltModules {
  /**
   * The private constructor means the outer class only groups the two modules.
   */
  private ImageViewerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ImageViewerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ImageViewerViewModel.class)
    public abstract ViewModel binds(ImageViewerViewModel vm);
  }
}
