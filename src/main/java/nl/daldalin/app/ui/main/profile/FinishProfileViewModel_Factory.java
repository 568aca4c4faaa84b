/*
 * Builds FinishProfileViewModel instances in two steps. newInstance runs the constructor with the
 * Application, ErrorService and LoadingHandler, and get() then sets the image file utility through
 * ProfileViewModel_MembersInjector.injectImageFileUtil. That setter's parameter is a
 * ProfileViewModel, so passing a FinishProfileViewModel compiles only because it is a subtype of
 * ProfileViewModel.
 */
package nl.daldalin.app.ui.main.profile;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;
import lib.utils.ImageFileUtil;

public final class FinishProfileViewModel_Factory implements Factory<FinishProfileViewModel> {
  /**
   * Supplies the Application object handed to the view model's constructor.
   */
  private final Provider<Application> myApplicationProvider;

  private final Provider<ErrorService> errorServiceProvider;

  private final Provider<LoadingHandler> loadingHandlerProvider;

  private final Provider<ImageFileUtil> imageFileUtilProvider;

  public FinishProfileViewModel_Factory(Provider<Application> myApplicationProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ImageFileUtil> imageFileUtilProvider) {
    this.myApplicationProvider = myApplicationProvider;
    this.errorServiceProvider = errorServiceProvider;
    this.loadingHandlerProvider = loadingHandlerProvider;
    this.imageFileUtilProvider = imageFileUtilProvider;
  }

  @Override
  public FinishProfileViewModel get() {
    // The constructor runs before imageFileUtil is assigned, so code inside the constructor cannot
    // use that field yet.
    FinishProfileViewModel instance = newInstance(myApplicationProvider.get(), errorServiceProvider.get(), loadingHandlerProvider.get());
    // Reuses the parent type's setter rather than a local one, so renaming or making the field
    // private in ProfileViewModel breaks this factory too.
    ProfileViewModel_MembersInjector.injectImageFileUtil(instance, imageFileUtilProvider.get());
    return instance;
  }

  public static FinishProfileViewModel_Factory create(
      Provider<Application> myApplicationProvider, Provider<ErrorService> errorServiceProvider,
      Provider<LoadingHandler> loadingHandlerProvider,
      Provider<ImageFileUtil> imageFileUtilProvider) {
    return new FinishProfileViewModel_Factory(myApplicationProvider, errorServiceProvider, loadingHandlerProvider, imageFileUtilProvider);
  }

  /**
   * Calling newInstance alone returns a view model whose imageFileUtil is still unset, because
   * only get() performs the field write.
   */
  public static FinishProfileViewModel newInstance(Application application,
      ErrorService errorService, LoadingHandler loadingHandler) {
    return new FinishProfileViewModel(application, errorService, loadingHandler);
  }
}
