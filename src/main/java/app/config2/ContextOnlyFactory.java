/*
 * Dagger factory that builds a fresh AppConfig from the injected Context on every get call, with
 * no caching.
 */
package app.config2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextOnlyFactory implements Factory {
    public final Provider<Context> contextProvider;

    public ContextOnlyFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public final Object get() {
        return new AppConfig((android.content.Context)(this.contextProvider.get()));
    }
}
