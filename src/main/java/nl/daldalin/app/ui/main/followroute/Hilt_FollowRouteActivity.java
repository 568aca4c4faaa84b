/*
 * Base class FollowRouteActivity extends to get Hilt field injection. The constructor registers a
 * listener so inject runs once the activity has a context, and the injected flag keeps injection
 * from running more than once.
 */
package nl.daldalin.app.ui.main.followroute;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseActivity;

public abstract class Hilt_FollowRouteActivity extends BaseActivity {
  /**
   * Guards inject so repeated calls from the listener or from subclasses inject only once.
   */
  private boolean injected = false;

  Hilt_FollowRouteActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection waits for the context to be available rather than running in the constructor,
    // where the activity has none yet.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The unchecked casts require this activity to be a GeneratedComponentManagerHolder whose
    // component implements FollowRouteActivity_GeneratedInjector; otherwise a ClassCastException
    // is thrown.
    if (!injected) {
      injected = true;
      ((FollowRouteActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectFollowRouteActivity(UnsafeCasts.<FollowRouteActivity>unsafeCast(this));
    }
  }
}
