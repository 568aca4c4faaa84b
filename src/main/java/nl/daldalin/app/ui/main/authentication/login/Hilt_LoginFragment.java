package nl.daldalin.app.ui.main.authentication.login;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for LoginFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * LoginFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_LoginFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_LoginFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((LoginFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectLoginFragment(UnsafeCasts.<LoginFragment>unsafeCast(this));
    }
  }
}
