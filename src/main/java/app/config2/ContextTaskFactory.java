/*
 * Dagger factory that creates a new DeviceIdentifier from the injected Context on each get call.
 */
package app.config2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextTaskFactory implements Factory {
    public final Provider<Context> contextProvider;

    public ContextTaskFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public final Object get() {
        return new DeviceIdentifier((android.content.Context)(this.contextProvider.get()));
    }
}
