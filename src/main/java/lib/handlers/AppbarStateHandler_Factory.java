/*
 * Lets Dagger obtain AppbarStateHandler with no dependencies. create hands back one shared factory
 * from InstanceHolder, while get always constructs a new handler.
 */
package lib.handlers;

import dagger.internal.Factory;

public final class AppbarStateHandler_Factory implements Factory<AppbarStateHandler> {
  @Override
  public AppbarStateHandler get() {
    return newInstance();
  }

  public static AppbarStateHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppbarStateHandler newInstance() {
    return new AppbarStateHandler();
  }

  private static final class InstanceHolder {
    private static final AppbarStateHandler_Factory INSTANCE = new AppbarStateHandler_Factory();
  }
}
