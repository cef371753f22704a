/*
 * Dagger factory that creates a new ConfigMapApplier on each get call from the Context, AppConfig
 * and AppInfo providers.
 */
package app.config2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextSettingsStoreFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<AppConfig> settingsProvider;
    /**
     * Supplies the AppInfo, which is passed third to ConfigMapApplier.
     */
    public final Provider<AppInfo> storeProvider;

    public ContextSettingsStoreFactory(Provider<Context> provider, Provider<AppConfig> provider2, Provider<AppInfo> provider3) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
        this.storeProvider = provider3;
    }

    @Override
    public final Object get() {
        return new ConfigMapApplier((android.content.Context)(this.contextProvider.get()), (app.config2.AppConfig)(this.settingsProvider.get()), (app.config2.AppInfo)(this.storeProvider.get()));
    }
}
