/*
 * A Dagger provider that builds a new DeviceManagementViewModel from the injected Context on every
 * get call. Nothing is cached here.
 */
package devicemanagement;

import android.content.Context;

public final class ContextProvider implements dagger.internal.Provider {
    public final javax.inject.Provider<Context> contextProvider;

    public ContextProvider(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new DeviceManagementViewModel(this.contextProvider.get());
    }
}
