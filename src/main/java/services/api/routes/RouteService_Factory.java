/*
 * Supplies RouteService instances to Dagger: create returns one shared factory held in a lazily
 * loaded holder class, while get and newInstance each build a new RouteService.
 */
package services.api.routes;

import dagger.internal.Factory;

@SuppressWarnings({"removal", "Convert2Diamond", "SameParameterValue", "unchecked"})
public final class RouteService_Factory implements Factory<RouteService> {
  @Override
  public RouteService get() {
    return newInstance();
  }

  public static RouteService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RouteService newInstance() {
    return new RouteService();
  }

  private static final class InstanceHolder {
    private static final RouteService_Factory INSTANCE = new RouteService_Factory();
  }
}
