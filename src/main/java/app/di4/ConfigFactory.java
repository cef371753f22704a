/*
 * Dagger factory that builds a new GazetteApiClient on every get call. It uses the device
 * identifier, context and Gson from its three providers. get is raw-typed, so callers receive an
 * Object.
 */
package app.di4;

import android.content.Context;

import com.google.gson.Gson;

import app.config2.DeviceIdentifier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigFactory implements Factory {

    public final Provider<DeviceIdentifier> store;
    public final Provider<Context> contextProvider;
    public final Provider<Gson> gsonProvider;

    public ConfigFactory(
            Provider<DeviceIdentifier> store,
            Provider<Context> contextProvider,
            Provider<Gson> gson) {
        this.store = store;
        this.contextProvider = contextProvider;
        this.gsonProvider = gson;
    }

    @Override
    public final Object get() {
        // Each provider is asked once per get, in this order, before construction.
        DeviceIdentifier s = store.get();
        Context context = this.contextProvider.get();
        Gson gson = this.gsonProvider.get();
        return new GazetteApiClient(s, context, gson);
    }
}
