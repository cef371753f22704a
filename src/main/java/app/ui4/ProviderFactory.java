/*
 * Dagger factory that builds a new DataStorageHelper on each get() from four providers.
 */
package app.ui4;

import android.content.Context;

import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.config2.DeviceIdentifier;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<AppPreferences> sessionProvider;
    public final Provider<DeviceIdentifier> settingsProvider;
    public final Provider<AppConfig> storageProvider;

    public ProviderFactory(Provider<Context> contextProvider, Provider<AppPreferences> sessionProvider,
                           Provider<DeviceIdentifier> settingsProvider, Provider<AppConfig> storageProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public final Object get() {
        // Argument order matters: the constructor receives the Context, AppPreferences,
        // DeviceIdentifier and AppConfig values in that order, whatever the field names suggest.
        // Every call asks each provider again.
        return new DataStorageHelper(this.contextProvider.get(),
                this.sessionProvider.get(), this.settingsProvider.get(),
                this.storageProvider.get());
    }
}
