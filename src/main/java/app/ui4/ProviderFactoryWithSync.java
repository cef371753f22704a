/*
 * Dagger factory that builds a new ServiceManager on each get(), taking one value from each of
 * five providers.
 */
package app.ui4;

import android.content.Context;

import jk.CacheDataSource;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.config2.AppConfig;
import app.config2.DeviceIdentifier;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderFactoryWithSync implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<DataStorageHelper> coreProvider;
    public final Provider<DeviceIdentifier> settingsProvider;
    public final Provider<AppConfig> storageProvider;
    public final Provider<CacheDataSource> syncProvider;

    public ProviderFactoryWithSync(Provider<Context> contextProvider, Provider<DataStorageHelper> coreProvider,
                                   Provider<DeviceIdentifier> settingsProvider, Provider<AppConfig> storageProvider,
                                   Provider<CacheDataSource> syncProvider) {
        this.contextProvider = contextProvider;
        this.coreProvider = coreProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.syncProvider = syncProvider;
    }

    @Override
    public final Object get() {
        // Values reach ServiceManager in the order Context, DataStorageHelper, DeviceIdentifier,
        // AppConfig, CacheDataSource. The field names do not match these types, so keep the order
        // by type, not by name.
        return new ServiceManager(this.contextProvider.get(), this.coreProvider.get(),
                this.settingsProvider.get(), this.storageProvider.get(), this.syncProvider.get());
    }
}
