package nl.daldalin.app.ui.main.poi;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for PoiDetailFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * PoiDetailFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_PoiDetailFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_PoiDetailFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((PoiDetailFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectPoiDetailFragment(UnsafeCasts.<PoiDetailFragment>unsafeCast(this));
    }
  }
}
