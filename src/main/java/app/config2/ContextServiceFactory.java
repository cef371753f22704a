/*
 * Dagger factory that builds a new AppPreferences on each get call from the Context, AppConfig and
 * DeviceIdentifier providers.
 */
package app.config2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<DeviceIdentifier> dependencyProvider;
    public final Provider<AppConfig> settingsProvider;

    /**
     * Takes AppConfig second and DeviceIdentifier third, which is also the order in which get
     * passes them on.
     */
    public ContextServiceFactory(Provider<Context> provider, Provider<AppConfig> provider2, Provider<DeviceIdentifier> provider3) {
        this.contextProvider = provider;
        this.settingsProvider = provider2;
        this.dependencyProvider = provider3;
    }

    @Override
    public final Object get() {
        return new AppPreferences((android.content.Context)(this.contextProvider.get()), (app.config2.AppConfig)(this.settingsProvider.get()), (app.config2.DeviceIdentifier)(this.dependencyProvider.get()));
    }
}
