package nl.daldalin.app.ui.main.premiumcode;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for PremiumCodeFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * PremiumCodeFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_PremiumCodeFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_PremiumCodeFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((PremiumCodeFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectPremiumCodeFragment(UnsafeCasts.<PremiumCodeFragment>unsafeCast(this));
    }
  }
}
