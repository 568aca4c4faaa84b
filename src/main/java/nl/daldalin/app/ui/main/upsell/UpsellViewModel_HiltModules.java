/*
 * Registers UpsellViewModel with Hilt's ViewModel maps. KeyModule adds a true flag under
 * UpsellViewModel's class key, and BindsModule maps that key to an injected UpsellViewModel typed
 * as ViewModel.
 */
package nl.daldalin.app.ui.main.upsell;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpsellViewModel_HiltModules {
	
	private UpsellViewModel_HiltModules() {}
	
	@dagger.Module
	public static final class KeyModule {
		
		private KeyModule() {}
		
		@Provides @IntoMap @LazyClassKey(UpsellViewModel.class)
		public static boolean provide() {
			return true;
    	}
		
	}
	
	@dagger.Module
	public abstract static class BindsModule {
		
		private BindsModule() {}
		
		@Binds
		@IntoMap
		@LazyClassKey(UpsellViewModel.class)
		public abstract ViewModel binds(UpsellViewModel vm);
		
	}
}
