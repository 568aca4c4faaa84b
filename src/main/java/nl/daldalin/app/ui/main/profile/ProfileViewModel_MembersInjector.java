/*
 * Supplies the image file utility to ProfileViewModel instances after they are constructed.
 * injectMembers pulls one ImageFileUtil from the stored provider and passes it to the static
 * injectImageFileUtil, which writes the field directly. Because the setter takes a
 * ProfileViewModel, the finish-profile factory and injector reuse it for their subtype.
 */
package nl.daldalin.app.ui.main.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.utils.ImageFileUtil;

public final class ProfileViewModel_MembersInjector implements MembersInjector<ProfileViewModel> {
  private final Provider<ImageFileUtil> imageFileUtilProvider;

  public ProfileViewModel_MembersInjector(Provider<ImageFileUtil> imageFileUtilProvider) {
    this.imageFileUtilProvider = imageFileUtilProvider;
  }

  public static MembersInjector<ProfileViewModel> create(
      Provider<ImageFileUtil> imageFileUtilProvider) {
    return new ProfileViewModel_MembersInjector(imageFileUtilProvider);
  }

  @Override
  public void injectMembers(ProfileViewModel instance) {
    injectImageFileUtil(instance, imageFileUtilProvider.get());
  }

  /**
   * Accepts any ProfileViewModel subtype. The imageFileUtil field must remain non-private and
   * reachable from this package for the direct write to compile.
   */
  public static void injectImageFileUtil(ProfileViewModel instance, ImageFileUtil imageFileUtil) {
    instance.imageFileUtil = imageFileUtil;
  }
}
