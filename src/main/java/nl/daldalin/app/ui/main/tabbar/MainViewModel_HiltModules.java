/*
 * Registers MainViewModel with Hilt's ViewModel maps. KeyModule contributes a true flag under
 * MainViewModel's class key, and BindsModule maps that same key to an injected MainViewModel typed
 * as ViewModel.
 */
package nl.daldalin.app.ui.main.tabbar;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainViewModel_HiltModules {
	
	private MainViewModel_HiltModules() {}
	
	@dagger.Module
	public static final class KeyModule {
		
		private KeyModule() {}
		
		@Provides @IntoMap @LazyClassKey(MainViewModel.class)
		public static boolean provide() {
			return true;
    	}
		
	}
	
	@dagger.Module
	public abstract static class BindsModule {
		
		private BindsModule() {}
		
		@Binds
		@IntoMap
		@LazyClassKey(MainViewModel.class)
		public abstract ViewModel binds(MainViewModel vm);
		
	}
}
