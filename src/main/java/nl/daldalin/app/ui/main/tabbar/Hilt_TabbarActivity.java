/*
 * Injects the activity's dependencies once, as soon as a context becomes available. The
 * constructor registers a listener whose callback runs inject(), which asks the Hilt component
 * held by this activity to fill the fields of the TabbarActivity.
 */
package nl.daldalin.app.ui.main.tabbar;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseActivity;

public abstract class Hilt_TabbarActivity extends BaseActivity {
	
	/**
	 * Guards inject() so that a repeated context callback or a subclass call does not inject
	 * twice.
	 */
	private boolean injected = false;
	Hilt_TabbarActivity() {
		super();
		_initHiltInternal();
	}
	
	/**
	* Optional injection used by superclasses to indicate if the super class needs injection or not.{@inheritDoc}
	*/
	@Override
	protected void inject() {
	  if (!injected) {
	   	injected = true;
	    ((TabbarActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
	    		.generatedComponent()).injectTabbarActivity(UnsafeCasts.<TabbarActivity>unsafeCast(this));
	  }
	}
	private void _initHiltInternal() {
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}
	
}
