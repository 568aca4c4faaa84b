/*
 * Supplies the true flag from UpsellViewModel_HiltModules.KeyModule as a Factory. create always
 * returns one shared instance held in a nested class, which the JVM's class initialization creates
 * on first access. get delegates to provide.
 */
package nl.daldalin.app.ui.main.upsell;

import dagger.internal.Factory;

@SuppressWarnings({
	"unchecked",
	"rawtypes"
})
public final class UpsellViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
	@Override
	public Boolean get() {
		return provide();
	}
	
	public static UpsellViewModel_HiltModules_KeyModule_ProvideFactory create(
			) {
				return InstanceHolder.INSTANCE;
	}
	
	public static boolean provide() {
		return UpsellViewModel_HiltModules.KeyModule.provide();
	}
	
	private static final class InstanceHolder {
		private static final UpsellViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpsellViewModel_HiltModules_KeyModule_ProvideFactory();
	}
}
