/*
 * Dagger factory that builds a VerifyEmailViewModel from a provided ErrorService; get fetches a
 * service from the provider and passes it to newInstance.
 */
package nl.daldalin.app.ui.main.onboarding;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;

public final class VerifyEmailViewModel_Factory implements Factory<VerifyEmailViewModel> {
  private final Provider<ErrorService> errorServiceProvider;

  public VerifyEmailViewModel_Factory(Provider<ErrorService> errorServiceProvider) {
    this.errorServiceProvider = errorServiceProvider;
  }

  @Override
  public VerifyEmailViewModel get() {
    // Every call makes a new view model; the provider decides whether the service is shared.
    return newInstance(errorServiceProvider.get());
  }

  public static VerifyEmailViewModel_Factory create(Provider<ErrorService> errorServiceProvider) {
    return new VerifyEmailViewModel_Factory(errorServiceProvider);
  }

  public static VerifyEmailViewModel newInstance(ErrorService errorService) {
    return new VerifyEmailViewModel(errorService);
  }
}
