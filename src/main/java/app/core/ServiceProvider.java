/*
 * Dagger factory that builds a new NonFatalErrorReporter on every get call. Each reporter is
 * configured from whatever AppConfig the injected provider returns at that moment.
 */
package app.core;

import app.config2.AppConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceProvider implements Factory {
    public final Provider<AppConfig> provider;

    public ServiceProvider(Provider<AppConfig> provider2) {
        this.provider = provider2;
    }

    @Override
    public final Object get() {
        Provider<AppConfig> provider2 = this.provider;
        NonFatalErrorReporter nonFatalErrorReporter = new NonFatalErrorReporter(provider2.get());
        return nonFatalErrorReporter;
    }
}
