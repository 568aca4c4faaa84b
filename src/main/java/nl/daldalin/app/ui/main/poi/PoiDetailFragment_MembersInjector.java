/*
 * Fills the injectable fields of a PoiDetailFragment from four providers captured at construction.
 * Each injectMembers call pulls one value from every provider. It passes the navigation utility
 * and app-bar handler to BaseFragment_MembersInjector's static setters for the inherited fields,
 * then writes the audio service and facilities object through this class's own static setters.
 * Those setters can also be called alone to assign a single field without building an injector.
 */
package nl.daldalin.app.ui.main.poi;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.handlers.AppbarStateHandler;
import lib.locations.FacilitiesFactory;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.main.base.BaseFragment_MembersInjector;

import services.system.AudioService;

public final class PoiDetailFragment_MembersInjector
    implements MembersInjector<PoiDetailFragment> {
  private final Provider<NavigationUtil> navigationUtilProvider;

  private final Provider<AppbarStateHandler> appbarStateHandlerProvider;

  private final Provider<AudioService> audioServiceProvider;

  /**
   * Holds a FacilitiesFactory provider, yet it feeds the fragment's tagsHelper field, so the name
   * follows the field rather than the type.
   */
  private final Provider<FacilitiesFactory> tagsHelperProvider;

  public PoiDetailFragment_MembersInjector(Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<AudioService> audioServiceProvider,
      Provider<FacilitiesFactory> tagsHelperProvider) {
    this.navigationUtilProvider = navigationUtilProvider;
    this.appbarStateHandlerProvider = appbarStateHandlerProvider;
    this.audioServiceProvider = audioServiceProvider;
    this.tagsHelperProvider = tagsHelperProvider;
  }

  public static MembersInjector<PoiDetailFragment> create(
      Provider<NavigationUtil> navigationUtilProvider,
      Provider<AppbarStateHandler> appbarStateHandlerProvider,
      Provider<AudioService> audioServiceProvider,
      Provider<FacilitiesFactory> tagsHelperProvider) {
    return new PoiDetailFragment_MembersInjector(navigationUtilProvider, appbarStateHandlerProvider, audioServiceProvider, tagsHelperProvider);
  }

  @Override
  public void injectMembers(PoiDetailFragment instance) {
    // Providers are queried in this order, base-class fields first. If a get() throws, the fields
    // after it stay unset, and each call draws fresh values according to each provider's own
    // scoping.
    BaseFragment_MembersInjector.injectNavigationUtil(instance, navigationUtilProvider.get());
    BaseFragment_MembersInjector.injectAppbarStateHandler(instance, appbarStateHandlerProvider.get());
    injectAudioService(instance, audioServiceProvider.get());
    injectTagsHelper(instance, tagsHelperProvider.get());
  }

  public static void injectAudioService(PoiDetailFragment instance,
      AudioService audioService) {
    // A direct field write, so audioService must stay non-private and reachable from this package
    // or this setter stops compiling.
    instance.audioService = audioService;
  }

  public static void injectTagsHelper(PoiDetailFragment instance,
      FacilitiesFactory tagsHelper) {
    instance.tagsHelper = tagsHelper;
  }
}
