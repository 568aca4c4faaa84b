/*
 * Lets Dagger obtain ErrorService with no dependencies. create returns a single shared factory
 * kept in InstanceHolder, yet every get call builds a new ErrorService.
 */
package lib.handlers;

import dagger.internal.Factory;

public final class ErrorService_Factory implements Factory<ErrorService> {
  @Override
  public ErrorService get() {
    return newInstance();
  }

  public static ErrorService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ErrorService newInstance() {
    return new ErrorService();
  }

  private static final class InstanceHolder {
    private static final ErrorService_Factory INSTANCE = new ErrorService_Factory();
  }
}
