/*
 * Lets Dagger obtain FacilitiesFactory. get() fetches a Context from the stored provider on every
 * call and constructs a new instance with it, caching nothing. create wraps a provider, and
 * newInstance builds directly from a given Context.
 */
package lib.locations;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FacilitiesFactory_Factory implements Factory<FacilitiesFactory> {
  private final Provider<Context> contextProvider;

  public FacilitiesFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FacilitiesFactory get() {
    return newInstance(contextProvider.get());
  }

  public static FacilitiesFactory_Factory create(Provider<Context> contextProvider) {
    return new FacilitiesFactory_Factory(contextProvider);
  }

  public static FacilitiesFactory newInstance(Context context) {
    return new FacilitiesFactory(context);
  }
}
