/*
 * Dagger factory that builds a ConfigMapper from resource strings and app configuration.
 */
package app.mapping;

import app.config2.AppConfig;
import app.ui4.ResourceStrings;
import app.inject.Factory;
import app.providers.Provider;

public final class MapperFactory implements Factory<ConfigMapper> {
    public final Provider<ResourceStrings> resourcesProvider;
    public final Provider<AppConfig> appConfigProvider;

    public MapperFactory(Provider<ResourceStrings> provider, Provider<AppConfig> provider2) {
        this.resourcesProvider = provider;
        this.appConfigProvider = provider2;
    }

    /**
     * Each call asks both providers again and builds a new mapper. The resource strings come
     * before the configuration, which is the order the ConfigMapper constructor takes them.
     */
    @Override
    public ConfigMapper get() {
        ResourceStrings resources = this.resourcesProvider.get();
        AppConfig appConfig = this.appConfigProvider.get();
        return new ConfigMapper(resources, appConfig);
    }
}
