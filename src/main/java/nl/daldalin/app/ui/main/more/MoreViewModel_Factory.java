/*
 * Dagger factory that builds a new MoreViewModel from the Application on each get call. create
 * wraps the application provider, and newInstance builds the view model directly from a given
 * Application.
 */
package nl.daldalin.app.ui.main.more;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MoreViewModel_Factory implements Factory<MoreViewModel> {
  private final Provider<Application> applicationProvider;

  public MoreViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MoreViewModel get() {
    // The application provider is read again on every call.
    return newInstance(applicationProvider.get());
  }

  public static MoreViewModel_Factory create(Provider<Application> applicationProvider) {
    return new MoreViewModel_Factory(applicationProvider);
  }

  public static MoreViewModel newInstance(Application application) {
    return new MoreViewModel(application);
  }
}
