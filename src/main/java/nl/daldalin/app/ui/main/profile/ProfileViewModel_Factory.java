/*
 * Builds ProfileViewModel instances in two steps. newInstance runs the constructor with the
 * Application, ErrorService and LoadingHandler, and get() then writes the image file utility with
 * this package's injectImageFileUtil setter. The FinishProfileViewModel factory and members
 * injector call that same setter for their subtype.
 */
package nl.daldalin.app.ui.main.profile;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;
import lib.utils.ImageFileUtil;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<Application> myApplicationProvider;

  private final Provider<ErrorService> errorServiceProvider;

  private final Provider<LoadingHandler> loadingHandlerProvider;

  private final Provider<ImageFileUtil> imageFileUtilProvider;

  public ProfileViewModel_Factory(Provider<Application> myApplicationProvider,
      Provider<ErrorService> errorServiceProvider, Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ImageFileUtil> imageFileUtilProvider) {
    this.myApplicationProvider = myApplicationProvider;
    this.errorServiceProvider = errorServiceProvider;
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.imageFileUtilProvider = imageFileUtilProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The constructor completes before imageFileUtil is set, so the field is not yet available
    // inside the constructor.
    ProfileViewModel instance = newInstance(myApplicationProvider.get(), errorServiceProvider.get(), loadingHandlerProvider.get());
    // Field injection follows construction on every get(), and each call creates a new view model
    // with its own provider draw.
    ProfileViewModel_MembersInjector.injectImageFileUtil(instance, imageFileUtilProvider.get());
    return instance;
  }

  public static ProfileViewModel_Factory create(Provider<Application> myApplicationProvider,
      Provider<ErrorService> errorServiceProvider, Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ImageFileUtil> imageFileUtilProvider) {
    return new ProfileViewModel_Factory(myApplicationProvider, errorServiceProvider, loadingHandlerProvider, imageFileUtilProvider);
  }

  /**
   * Using newInstance directly skips the field write, leaving imageFileUtil unassigned until
   * something injects it.
   */
  public static ProfileViewModel newInstance(Application application, ErrorService errorService,
      LoadingHandler loadingHandler) {
    return new ProfileViewModel(application, errorService, loadingHandler);
  }
}
