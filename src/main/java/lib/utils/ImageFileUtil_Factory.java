/*
 * Supplies ImageFileUtil objects to Dagger: create() returns one shared factory held lazily in
 * InstanceHolder, and get() builds a new util each call.
 */
package lib.utils;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ImageFileUtil_Factory implements Factory<ImageFileUtil> {
  @Override
  public ImageFileUtil get() {
    return newInstance();
  }

  public static ImageFileUtil_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ImageFileUtil newInstance() {
    return new ImageFileUtil();
  }

  private static final class InstanceHolder {
    private static final ImageFileUtil_Factory INSTANCE = new ImageFileUtil_Factory();
  }
}
