/*
 * Fills a SupportFragment's injected fields from three providers that are stored at construction.
 * injectMembers asks each provider for a value at the moment of injection. The navigation and
 * app-bar handlers go through the base fragment's injector, and the more-action handler is set by
 * this class's own static helper.
 */
package nl.daldalin.app.ui.main.profile.support;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.AppbarStateHandler;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseFragment_MembersInjector;
import nl.daldalin.app.ui.main.more.MoreActionHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SupportFragment_MembersInjector implements MembersInjector<SupportFragment> {
  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<AppbarStateHandler> appbarStateHandlerProvider;

  private final Provider<MoreActionHandler> moreActionHandlerProvider;

  public SupportFragment_MembersInjector(Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<MoreActionHandler> moreActionHandlerProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
    this.appbarStateHandlerProvider = appbarStateHandlerProvider;
    this.moreActionHandlerProvider = moreActionHandlerProvider;
  }

  public static MembersInjector<SupportFragment> create(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<MoreActionHandler> moreActionHandlerProvider) {
    return new SupportFragment_MembersInjector(navigationUtilProvider, appbarStateHandlerProvider, moreActionHandlerProvider);
  }

  @Override
  public void injectMembers(SupportFragment instance) {
    // The base fragment's fields are set before the subclass's own field. Each provider is queried
    // once per injectMembers call.
    BaseFragment_MembersInjector.injectNavigationUtil(instance, navigationUtilProvider.get());
    BaseFragment_MembersInjector.injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
    injectMoreActionHandler(instance, moreActionHandlerProvider.get());
  }

  // Assigns the field directly, so moreActionHandler cannot be private in the fragment. The method
  // is static so other code can call it without an instance of this injector.
  public static void injectMoreActionHandler(SupportFragment instance,
      MoreActionHandler moreActionHandler) {
    instance.moreActionHandler = moreActionHandler;
  }
}
