package app.config2;

import android.content.Context;

import dagger.internal.Factory;

import inject.DependencyProvider;

/**
 * Builds a new CatalogCache from the context on every call.
 */
public final class ContextWrapperFactory implements Factory {
    public final DependencyProvider<Context> contextProvider;

    public ContextWrapperFactory(DependencyProvider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public final Object get() {
        return new CatalogCache((android.content.Context)(this.contextProvider.get()));
    }
}
