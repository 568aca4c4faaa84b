/*
 * Declares the hook through which the Dagger component injects an ImageViewerFragment.
 */
package nl.daldalin.app.ui.main.imageview;

public interface ImageViewerFragment_GeneratedInjector {
  void injectImageViewerFragment(ImageViewerFragment imageViewerFragment);
}
