/*
 * Dagger factory that builds a new RapidTapDetector on each get() call, pulling a DeviceIdentifier
 * and an AppConfig from their providers at that moment.
 */
package app.about;

import app.config2.AppConfig;
import app.config2.DeviceIdentifier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutModelFactory implements Factory {

    public final Provider<DeviceIdentifier> deviceIdentifierProvider;
    public final Provider<AppConfig> appConfigProvider;

    public AboutModelFactory(Provider<DeviceIdentifier> deviceIdentifierProvider, Provider<AppConfig> appConfigProvider) {
        this.deviceIdentifierProvider = deviceIdentifierProvider;
        this.appConfigProvider = appConfigProvider;
    }

    @Override
    public Object get() {
        // Both providers are queried per call, so each detector gets whatever instances the
        // providers supply at that time.
        DeviceIdentifier deviceIdentifier = deviceIdentifierProvider.get();
        AppConfig appConfig = appConfigProvider.get();
        return new RapidTapDetector(deviceIdentifier, appConfig);
    }
}
