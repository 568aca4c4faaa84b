package nl.daldalin.app.ui.main.authentication.register;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for RegisterFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * RegisterFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_RegisterFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_RegisterFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((RegisterFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectRegisterFragment(UnsafeCasts.<RegisterFragment>unsafeCast(this));
    }
  }
}
