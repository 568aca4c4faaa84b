/*
 * Builds UpsellViewModel instances from four providers: the application, the auth handler, the
 * loading handler and the error service. On every call, get asks each provider for a value and
 * passes the values, in that order, to newInstance, so each call returns a new view model. create
 * and the constructor only store the providers.
 */
package nl.daldalin.app.ui.main.upsell;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;
import lib.handlers.RequireAuthHandler;

@SuppressWarnings({
	"unchecked",
	"rawtypes"
})
public final class UpsellViewModel_Factory implements Factory<UpsellViewModel> {
	private final Provider<Application> myApplicationProvider;
	
	private final Provider<RequireAuthHandler> authHandlerProvider;
	
	private final Provider<LoadingHandler> loadingHandlerProvider;
	
	private final Provider<ErrorService> errorServiceProvider;
	
	public UpsellViewModel_Factory(Provider<Application> myApplicationProvider,
			Provider<RequireAuthHandler> authHandlerProvider,
			Provider<LoadingHandler> loadingHandlerProvider,
			Provider<ErrorService> errorServiceProvider) {
				this.myApplicationProvider = myApplicationProvider;
				this.authHandlerProvider = authHandlerProvider;
				this.loadingHandlerProvider = loadingHandlerProvider;
				this.errorServiceProvider = errorServiceProvider;
	}
	
	@Override
	public UpsellViewModel get() {
		// The argument order here must match the UpsellViewModel constructor's parameter order
		// used in newInstance.
		return newInstance(myApplicationProvider.get(), authHandlerProvider.get(), loadingHandlerProvider.get(), errorServiceProvider.get());
	}
	
	public static UpsellViewModel_Factory create(Provider<Application> myApplicationProvider,
			Provider<RequireAuthHandler> authHandlerProvider,
			Provider<LoadingHandler> loadingHandlerProvider,
			Provider<ErrorService> errorServiceProvider) {
				return new UpsellViewModel_Factory(myApplicationProvider, authHandlerProvider, loadingHandlerProvider, errorServiceProvider);
	}
	
	// Static, so the component can build the view model directly when it already holds the four
	// values rather than providers.
	public static UpsellViewModel newInstance(Application myApplication,
			RequireAuthHandler authHandler, LoadingHandler loadingHandler,
			ErrorService errorService) {
				return new UpsellViewModel(myApplication, authHandler, loadingHandler, errorService);
	}
}
