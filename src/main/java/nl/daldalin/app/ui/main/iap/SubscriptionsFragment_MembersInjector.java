/*
 * Injects the single LoadingHandler field of an already created SubscriptionsFragment. The handler
 * comes from one provider, which injectMembers asks for a value on every call. The static
 * injectLoadingHelper lets the field be set with a handler that is already available.
 */
package nl.daldalin.app.ui.main.iap;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.LoadingHandler;

public final class SubscriptionsFragment_MembersInjector implements MembersInjector<SubscriptionsFragment> {
  private final Provider<LoadingHandler> loadingHelperProvider;

  public SubscriptionsFragment_MembersInjector(Provider<LoadingHandler> loadingHelperProvider) {
    this.loadingHelperProvider = loadingHelperProvider;
  }

  public static MembersInjector<SubscriptionsFragment> create(
      Provider<LoadingHandler> loadingHelperProvider) {
    return new SubscriptionsFragment_MembersInjector(loadingHelperProvider);
  }

  @Override
  public void injectMembers(SubscriptionsFragment instance) {
    injectLoadingHelper(instance, loadingHelperProvider.get());
  }

  public static void injectLoadingHelper(SubscriptionsFragment instance,
      LoadingHandler loadingHelper) {
    // This writes the field directly, so loadingHelper must not be made private, or this line
    // stops compiling.
    instance.loadingHelper = loadingHelper;
  }
}
