/*
 * Creates a new SupportViewModel on each get(), taking the Application from the stored provider at
 * call time. create builds the factory, and newInstance builds the view model from an Application
 * that is already resolved.
 */
package nl.daldalin.app.ui.main.profile.support;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  private final Provider<Application> applicationProvider;

  public SupportViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SupportViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static SupportViewModel_Factory create(Provider<Application> applicationProvider) {
    return new SupportViewModel_Factory(applicationProvider);
  }

  public static SupportViewModel newInstance(Application application) {
    return new SupportViewModel(application);
  }
}
