/*
 * Typed Dagger factory that produces a new AppConfig from the Context on each call, declared as
 * Factory<AppConfig>.
 */
package app.config2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextWrapperFactory implements Factory<AppConfig> {
    public final Provider<Context> contextProvider;

    public ContextWrapperFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public final AppConfig get() {
        return new AppConfig((android.content.Context)(this.contextProvider.get()));
    }
}
