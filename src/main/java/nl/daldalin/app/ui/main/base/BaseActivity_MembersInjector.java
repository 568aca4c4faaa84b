/*
 * Fills BaseActivity's two injected fields, loadingService and errorService, from one provider
 * each. injectMembers takes a single instance from each provider per call and hands it to a static
 * setter, which writes the activity's public field directly. The static setters can also be called
 * alone with a ready instance.
 */
package nl.daldalin.app.ui.main.base;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<LoadingHandler> loadingServiceProvider;

  private final Provider<ErrorService> errorServiceProvider;

  public BaseActivity_MembersInjector(Provider<LoadingHandler> loadingServiceProvider,
      Provider<ErrorService> errorServiceProvider) {
    this.loadingServiceProvider = loadingServiceProvider;
    this.errorServiceProvider = errorServiceProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<LoadingHandler> loadingServiceProvider,
      Provider<ErrorService> errorServiceProvider) {
    return new BaseActivity_MembersInjector(loadingServiceProvider, errorServiceProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The loading service is set before the error service, and both are in place before the body
    // of BaseActivity.onCreate registers the activity with them.
    injectLoadingService(instance, loadingServiceProvider.get());
    injectErrorService(instance, errorServiceProvider.get());
  }

  /**
   * The annotation names the exact field this setter writes.
   */
  @InjectedFieldSignature("nl.daldalin.app.ui.main.base.BaseActivity.loadingService")
  public static void injectLoadingService(BaseActivity instance, LoadingHandler loadingService) {
    instance.loadingService = loadingService;
  }

  @InjectedFieldSignature("nl.daldalin.app.ui.main.base.BaseActivity.errorService")
  public static void injectErrorService(BaseActivity instance, ErrorService errorService) {
    instance.errorService = errorService;
  }
}
