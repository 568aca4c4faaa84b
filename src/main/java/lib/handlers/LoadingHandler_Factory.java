/*
 * Lets Dagger obtain LoadingHandler with no dependencies. create reuses one factory held in
 * InstanceHolder, whereas get constructs a new LoadingHandler on each call.
 */
package lib.handlers;

import dagger.internal.Factory;

public final class LoadingHandler_Factory implements Factory<LoadingHandler> {
  @Override
  public LoadingHandler get() {
    return newInstance();
  }

  public static LoadingHandler_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoadingHandler newInstance() {
    return new LoadingHandler();
  }

  private static final class InstanceHolder {
    private static final LoadingHandler_Factory INSTANCE = new LoadingHandler_Factory();
  }
}
