/*
 * Dagger factory that builds a new ImageViewerViewModel on each get call; the view model takes no
 * arguments, so all callers share one factory instance.
 */
package nl.daldalin.app.ui.main.imageview;

import dagger.internal.Factory;

public final class ImageViewerViewModel_Factory implements Factory<ImageViewerViewModel> {
  @Override
  public ImageViewerViewModel get() {
    return newInstance();
  }

  public static ImageViewerViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ImageViewerViewModel newInstance() {
    return new ImageViewerViewModel();
  }

  /**
   * The holder class delays creating the single factory until create first runs.
   */
  private static final class InstanceHolder {
    private static final ImageViewerViewModel_Factory INSTANCE = new ImageViewerViewModel_Factory();
  }
}
