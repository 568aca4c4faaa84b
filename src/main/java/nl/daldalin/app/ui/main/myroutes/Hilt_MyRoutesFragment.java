package nl.daldalin.app.ui.main.myroutes;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for MyRoutesFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * MyRoutesFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_MyRoutesFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_MyRoutesFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((MyRoutesFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectMyRoutesFragment(UnsafeCasts.<MyRoutesFragment>unsafeCast(this));
    }
  }
}
