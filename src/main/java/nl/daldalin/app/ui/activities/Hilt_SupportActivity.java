/*
 * Injects SupportActivity's dependencies once, as soon as a context is available. The constructor
 * registers a context-available listener that calls inject(), which casts the activity's generated
 * component to SupportActivity_GeneratedInjector and hands it the activity.
 */
package nl.daldalin.app.ui.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseActivity;

abstract class Hilt_SupportActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_SupportActivity() {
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
    // The injected flag makes this a one-time step, so any later call to inject() does nothing.
    if (!injected) {
      injected = true;
      ((SupportActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSupportActivity(UnsafeCasts.<SupportActivity>unsafeCast(this));
    }
  }
}
