package nl.daldalin.app.ui.main.search;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for DiscoverFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * DiscoverFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_DiscoverFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_DiscoverFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((DiscoverFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectDiscoverFragment(UnsafeCasts.<DiscoverFragment>unsafeCast(this));
    }
  }
}
