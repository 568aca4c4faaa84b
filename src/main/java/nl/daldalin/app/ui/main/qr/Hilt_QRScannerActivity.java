/*
 * Injects QRScannerActivity's dependencies once a context becomes available. The constructor
 * registers a listener that calls inject(). inject() gets the component from the activity itself
 * and passes the activity to the component's injector method.
 */
package nl.daldalin.app.ui.main.qr;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseActivity;

@SuppressWarnings("unchecked")
abstract class Hilt_QRScannerActivity extends BaseActivity {
  /**
   * Makes inject() do its work only on the first call, even if it is reached more than once.
   */
  private boolean injected = false;

  Hilt_QRScannerActivity() {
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
    if (!injected) {
      injected = true;
      // Casts this activity to the component holder, then casts the returned component to the
      // injector interface. This only works if that component implements
      // QRScannerActivity_GeneratedInjector.
      QRScannerActivity_GeneratedInjector injector = ((QRScannerActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      injector.injectQRScannerActivity(UnsafeCasts.<QRScannerActivity>unsafeCast(this));
    }
  }
}
