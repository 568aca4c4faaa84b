/*
 * Sets the loadingHelper field of an UpsellFragment from a provider stored at construction. On
 * each injection, injectMembers asks the provider for a value and passes it to the static setter,
 * which writes the package-visible field directly.
 */
package nl.daldalin.app.ui.main.upsell;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.LoadingHandler;

@SuppressWarnings({
	"unchecked",
	"rawtypes"
})
public final class UpsellFragment_MembersInjector implements MembersInjector<UpsellFragment> {
	
	private final Provider<LoadingHandler> loadingHelperProvider;
	
	public UpsellFragment_MembersInjector(Provider<LoadingHandler> loadingHelperProvider) {
		this.loadingHelperProvider = loadingHelperProvider;
	}
	
	// Wraps the given provider without checking it.
	public static MembersInjector<UpsellFragment> create(
			Provider<LoadingHandler> loadingHelperProvider){
				return new UpsellFragment_MembersInjector(
					loadingHelperProvider
				);
	}
	
	@Override
	public void injectMembers(UpsellFragment instance) {
		injectLoadingHelper(instance, loadingHelperProvider.get());
	}
	
	public static void injectLoadingHelper(UpsellFragment instance, LoadingHandler loadingHelper) {
		instance.loadingHelper = loadingHelper;
	}
	
}
