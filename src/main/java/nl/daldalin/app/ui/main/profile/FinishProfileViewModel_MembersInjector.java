/*
 * Sets the one injectable field of an existing FinishProfileViewModel. injectMembers pulls an
 * ImageFileUtil from its provider and writes it through ProfileViewModel_MembersInjector's static
 * setter, because the field belongs to the ProfileViewModel type. The factory's get() follows the
 * same assignment path.
 */
package nl.daldalin.app.ui.main.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.utils.ImageFileUtil;

public final class FinishProfileViewModel_MembersInjector implements MembersInjector<FinishProfileViewModel> {
  private final Provider<ImageFileUtil> imageFileUtilProvider;

  public FinishProfileViewModel_MembersInjector(
      Provider<ImageFileUtil> imageFileUtilProvider) {
    this.imageFileUtilProvider = imageFileUtilProvider;
  }

  public static MembersInjector<FinishProfileViewModel> create(
      Provider<ImageFileUtil> imageFileUtilProvider) {
    return new FinishProfileViewModel_MembersInjector(imageFileUtilProvider);
  }

  @Override
  public void injectMembers(FinishProfileViewModel instance) {
    // Draws a value on each call, so injecting the same instance twice replaces the field with
    // whatever the provider returns next.
    ProfileViewModel_MembersInjector.injectImageFileUtil(instance, imageFileUtilProvider.get());
  }
}
