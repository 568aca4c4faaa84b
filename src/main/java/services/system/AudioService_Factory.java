/*
 * Dagger factory that builds an AudioService from a Context provider. get() asks the provider for
 * a Context on every call, so each call returns a new AudioService.
 */
package services.system;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioService_Factory implements Factory<AudioService> {
    private final Provider<Context> contextProvider;

    public AudioService_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AudioService get() {
        return newInstance(contextProvider.get());
    }

    public static AudioService_Factory create(Provider<Context> contextProvider) {
        return new AudioService_Factory(contextProvider);
    }

    /**
     * Creates the service straight from a Context, without going through a Provider.
     */
    public static AudioService newInstance(Context context) {
        return new AudioService(context);
    }
}
