package nl.daldalin.app.ui.main.imageview;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for ImageViewerFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * ImageViewerFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_ImageViewerFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_ImageViewerFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((ImageViewerFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectImageViewerFragment(UnsafeCasts.<ImageViewerFragment>unsafeCast(this));
    }
  }
}
