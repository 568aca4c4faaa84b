/*
 * Dagger factory for the KeyModule boolean entry. Both get and provide delegate to
 * KeyModule.provide, so the value is always true, and create returns one shared instance that
 * InstanceHolder creates lazily.
 */
package nl.daldalin.app.ui.main.imageview;

import dagger.internal.Factory;

public final class ImageViewerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ImageViewerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ImageViewerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ImageViewerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ImageViewerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
