/*
 * Dagger factory that builds a new ResourceUrlDownloader on each get(), fetching the context,
 * device identifier and service manager from their providers at call time rather than at
 * construction.
 */
package app.download2;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.config2.DeviceIdentifier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<DeviceIdentifier> settingsProvider;
    public final Provider<ServiceManager> coreProvider;

    public ServiceFactory(Provider<Context> contextProvider, Provider<DeviceIdentifier> settingsProvider, Provider<ServiceManager> coreProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.coreProvider = coreProvider;
    }

    @Override
    public final Object get() {
        return new ResourceUrlDownloader(contextProvider.get(), settingsProvider.get(), coreProvider.get());
    }
}
