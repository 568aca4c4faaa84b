/*
 * Dagger members injector for FacilitiesView. It holds a provider of FacilitiesFactory and assigns
 * the provided value to the view's tagsHelper field.
 */
package nl.daldalin.app.ui.controls.location;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.locations.FacilitiesFactory;

public final class FacilitiesView_MembersInjector implements MembersInjector<FacilitiesView> {
  private final Provider<FacilitiesFactory> tagsHelperProvider;

  public FacilitiesView_MembersInjector(Provider<FacilitiesFactory> tagsHelperProvider) {
    this.tagsHelperProvider = tagsHelperProvider;
  }

  public static MembersInjector<FacilitiesView> create(
      Provider<FacilitiesFactory> tagsHelperProvider) {
    return new FacilitiesView_MembersInjector(tagsHelperProvider);
  }

  @Override
  public void injectMembers(FacilitiesView instance) {
    // The provider is queried on every injectMembers call, so whether instances are shared depends
    // on how the provider is bound.
    injectTagsHelper(instance, tagsHelperProvider.get());
  }

  /**
   * Assigns the field directly, so tagsHelper must be visible from this package.
   */
  public static void injectTagsHelper(FacilitiesView instance, FacilitiesFactory tagsHelper) {
    instance.tagsHelper = tagsHelper;
  }
}
