package app.config2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CatalogCache from the context on every call.
 */
public final class ContextWrapperFactory implements Factory {
    public final Provider<Context> contextProvider;

    public ContextWrapperFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public final Object get() {
        return new CatalogCache((android.content.Context)(this.contextProvider.get()));
    }
}
