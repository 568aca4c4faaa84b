/*
 * Lets Dagger obtain DisplayPreferenceService: each get() takes a Context from the held provider
 * and builds a new service, caching nothing. The static create and newInstance offer the same two
 * steps without a factory instance.
 */
package lib.followroute.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DisplayPreferenceService_Factory implements Factory<DisplayPreferenceService> {
  private final Provider<Context> contextProvider;

  public DisplayPreferenceService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DisplayPreferenceService get() {
    return newInstance(contextProvider.get());
  }

  public static DisplayPreferenceService_Factory create(Provider<Context> contextProvider) {
    return new DisplayPreferenceService_Factory(contextProvider);
  }

  public static DisplayPreferenceService newInstance(Context context) {
    return new DisplayPreferenceService(context);
  }
}
