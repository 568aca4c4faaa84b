/*
 * Dagger factory for DebugSettingService: it holds a context provider and builds the service from
 * the context that provider supplies.
 */
package lib.developer;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugSettingService_Factory implements Factory<DebugSettingService> {
  private final Provider<Context> contextProvider;

  public DebugSettingService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DebugSettingService get() {
    // Each get builds a new service rather than reusing one, asking the provider for a context
    // every time.
    return newInstance(contextProvider.get());
  }

  public static DebugSettingService_Factory create(Provider<Context> contextProvider) {
    return new DebugSettingService_Factory(contextProvider);
  }

  public static DebugSettingService newInstance(Context context) {
    return new DebugSettingService(context);
  }
}
