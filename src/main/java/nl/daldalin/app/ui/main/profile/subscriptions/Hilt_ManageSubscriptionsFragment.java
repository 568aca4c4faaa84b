package nl.daldalin.app.ui.main.profile.subscriptions;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for ManageSubscriptionsFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * ManageSubscriptionsFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_ManageSubscriptionsFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_ManageSubscriptionsFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((ManageSubscriptionsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectManageSubscriptionsFragment(UnsafeCasts.<ManageSubscriptionsFragment>unsafeCast(this));
    }
  }
}
