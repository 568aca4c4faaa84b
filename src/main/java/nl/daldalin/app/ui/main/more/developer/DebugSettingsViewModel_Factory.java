/*
 * Dagger factory that builds a DebugSettingsViewModel from a provided DebugSettingService. create
 * wraps the provider, get pulls a service from it, and newInstance passes that service to the
 * constructor.
 */
package nl.daldalin.app.ui.main.more.developer;

import dagger.internal.Factory;

import javax.inject.Provider;

import lib.developer.DebugSettingService;

public final class DebugSettingsViewModel_Factory implements Factory<DebugSettingsViewModel> {
  private final Provider<DebugSettingService> debugSettingServiceProvider;

  public DebugSettingsViewModel_Factory(
      Provider<DebugSettingService> debugSettingServiceProvider) {
    this.debugSettingServiceProvider = debugSettingServiceProvider;
  }

  @Override
  public DebugSettingsViewModel get() {
    // Each call asks the provider again, so every get yields a fresh view model.
    return newInstance(debugSettingServiceProvider.get());
  }

  public static DebugSettingsViewModel_Factory create(
      Provider<DebugSettingService> debugSettingServiceProvider) {
    return new DebugSettingsViewModel_Factory(debugSettingServiceProvider);
  }

  public static DebugSettingsViewModel newInstance(DebugSettingService debugSettingService) {
    return new DebugSettingsViewModel(debugSettingService);
  }
}
