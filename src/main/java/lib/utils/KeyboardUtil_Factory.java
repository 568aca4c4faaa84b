/*
 * Builds KeyboardUtil objects for Dagger from a Context provider; unlike the no-argument
 * factories, create() makes a new factory on each call.
 */
package lib.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class KeyboardUtil_Factory implements Factory<KeyboardUtil> {
  private final Provider<Context> contextProvider;

  public KeyboardUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyboardUtil get() {
    // The provider is asked for a Context on every get(), and each call constructs a separate
    // KeyboardUtil.
    return newInstance(contextProvider.get());
  }

  public static KeyboardUtil_Factory create(Provider<Context> contextProvider) {
    return new KeyboardUtil_Factory(contextProvider);
  }

  public static KeyboardUtil newInstance(Context context) {
    return new KeyboardUtil(context);
  }
}
