/*
 * Base for AuthenticationActivity that injects its dependencies once a context is available. It
 * registers a context listener in the constructor, and that listener calls inject(), which casts
 * this activity to reach its component and the AuthenticationActivity injector.
 */
package nl.daldalin.app.ui.main.authentication;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseActivity;

public abstract class Hilt_AuthenticationActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_AuthenticationActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag makes later calls to inject() do nothing, so the fields are filled only once.
    if (!injected) {
      injected = true;
      ((AuthenticationActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAuthenticationActivity((AuthenticationActivity) UnsafeCasts.<AuthenticationActivity>unsafeCast(this));
    }
  }
}
