package app.config2;

import android.content.Context;

import dagger.internal.Factory;

import inject.DependencyProvider;

/**
 * Builds a ConfigMapApplier; the constructor takes the settings provider before the store
 * provider.
 */
public final class ContextSettingsStoreFactory implements Factory {
    public final DependencyProvider<Context> contextProvider;
    public final DependencyProvider<AppConfig> settingsProvider;
    public final DependencyProvider<AppInfo> storeProvider;

    public ContextSettingsStoreFactory(DependencyProvider<Context> provider, DependencyProvider<AppConfig> provider2, DependencyProvider<AppInfo> provider3) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
        this.storeProvider = provider3;
    }

    @Override
    public final Object get() {
        return new ConfigMapApplier((android.content.Context)(this.contextProvider.get()), (app.config2.AppConfig)(this.settingsProvider.get()), (app.config2.AppInfo)(this.storeProvider.get()));
    }
}
