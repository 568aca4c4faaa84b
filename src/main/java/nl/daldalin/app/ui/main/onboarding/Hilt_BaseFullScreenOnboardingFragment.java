package nl.daldalin.app.ui.main.onboarding;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for BaseFullScreenOnboardingFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * BaseFullScreenOnboardingFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_BaseFullScreenOnboardingFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_BaseFullScreenOnboardingFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((BaseFullScreenOnboardingFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectBaseFullScreenOnboardingFragment(UnsafeCasts.<BaseFullScreenOnboardingFragment>unsafeCast(this));
    }
  }
}
