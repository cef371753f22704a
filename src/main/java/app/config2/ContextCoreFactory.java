/*
 * Dagger factory that creates a new AppInfo on each get call, reading both providers once per
 * call.
 */
package app.config2;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an AppInfo from the context and service manager providers.
 */
public final class ContextCoreFactory implements Factory {
    public final Provider<Context> contextProvider;
    /**
     * Supplies the ServiceManager, which is passed as AppInfo's second constructor argument.
     */
    public final Provider<ServiceManager> coreProvider;

    public ContextCoreFactory(Provider<Context> provider, Provider<ServiceManager> provider2) {
        this.contextProvider = provider;
        this.coreProvider = provider2;
    }

    @Override
    public final Object get() {
        return new AppInfo((android.content.Context)(this.contextProvider.get()), (com.evsanor.pressreader.android.core.ServiceManager)(this.coreProvider.get()));
    }
}
