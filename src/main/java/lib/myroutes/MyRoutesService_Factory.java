/*
 * Supplies MyRoutesService objects to Dagger: create() returns one shared factory held lazily in
 * InstanceHolder, while get() and newInstance() build a new service on every call.
 */
package lib.myroutes;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MyRoutesService_Factory implements Factory<MyRoutesService> {
  @Override
  public MyRoutesService get() {
    return newInstance();
  }

  public static MyRoutesService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MyRoutesService newInstance() {
    return new MyRoutesService();
  }

  private static final class InstanceHolder {
    private static final MyRoutesService_Factory INSTANCE = new MyRoutesService_Factory();
  }
}
