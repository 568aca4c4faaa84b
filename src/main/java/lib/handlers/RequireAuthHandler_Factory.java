/*
 * Lets Dagger obtain RequireAuthHandler. Each get() asks the held provider for a LoadingHandler
 * and passes it to a new handler's constructor, so whether handlers share a LoadingHandler depends
 * on that provider. create and newInstance expose the same steps statically.
 */
package lib.handlers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequireAuthHandler_Factory implements Factory<RequireAuthHandler> {
  private final Provider<LoadingHandler> loadingHandlerProvider;

  public RequireAuthHandler_Factory(Provider<LoadingHandler> loadingHandlerProvider) {
    this.loadingHandlerProvider = loadingHandlerProvider;
  }

  @Override
  public RequireAuthHandler get() {
    return newInstance(loadingHandlerProvider.get());
  }

  public static RequireAuthHandler_Factory create(
      Provider<LoadingHandler> loadingHandlerProvider) {
    return new RequireAuthHandler_Factory(loadingHandlerProvider);
  }

  public static RequireAuthHandler newInstance(LoadingHandler loadingHandler) {
    return new RequireAuthHandler(loadingHandler);
  }
}
