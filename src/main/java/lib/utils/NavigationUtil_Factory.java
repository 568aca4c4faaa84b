/*
 * Supplies NavigationUtil objects to Dagger: create() returns one shared factory held lazily in
 * InstanceHolder, and get() builds a new util each call.
 */
package lib.utils;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NavigationUtil_Factory implements Factory<NavigationUtil> {
  @Override
  public NavigationUtil get() {
    return newInstance();
  }

  public static NavigationUtil_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NavigationUtil newInstance() {
    return new NavigationUtil();
  }

  private static final class InstanceHolder {
    private static final NavigationUtil_Factory INSTANCE = new NavigationUtil_Factory();
  }
}
