package nl.daldalin.app.ui.main.more;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for WebviewFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * WebviewFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_WebviewFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_WebviewFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((WebviewFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectWebviewFragment(UnsafeCasts.<WebviewFragment>unsafeCast(this));
    }
  }
}
