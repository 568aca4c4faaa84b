package nl.daldalin.app;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for RegisterCompleteFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * RegisterCompleteFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_RegisterCompleteFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_RegisterCompleteFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((RegisterCompleteFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectRegisterCompleteFragment(UnsafeCasts.<RegisterCompleteFragment>unsafeCast(this));
    }
  }
}
