package app.config2;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import inject.DependencyProvider;

/**
 * Builds an AppInfo from the context and service manager providers.
 */
public final class ContextCoreFactory implements Factory {
    public final DependencyProvider<Context> contextProvider;
    public final DependencyProvider<ServiceManager> coreProvider;

    public ContextCoreFactory(DependencyProvider<Context> provider, DependencyProvider<ServiceManager> provider2) {
        this.contextProvider = provider;
        this.coreProvider = provider2;
    }

    @Override
    public final Object get() {
        return new AppInfo((android.content.Context)(this.contextProvider.get()), (com.evsanor.pressreader.android.core.ServiceManager)(this.coreProvider.get()));
    }
}
