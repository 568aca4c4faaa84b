package nl.daldalin.app.ui.main.iap;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for PurchaseCompleteFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * PurchaseCompleteFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_PurchaseCompleteFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_PurchaseCompleteFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((PurchaseCompleteFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectPurchaseCompleteFragment(UnsafeCasts.<PurchaseCompleteFragment>unsafeCast(this));
    }
  }
}
