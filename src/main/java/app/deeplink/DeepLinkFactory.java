/*
 * Builds a new DeepLinkResolver from four providers each time get() is called: app configuration,
 * library catalog, resource strings and a placeholder. Three providers come through the
 * constructor. The fourth is read from a process-wide holder, so every factory uses that one
 * shared provider.
 */
package app.deeplink;

import app.config2.AppConfig;
import app.library2.MyLibraryCatalog;
import app.startup2.Placeholder;
import app.startup2.PlaceholderProvider;
import app.ui4.ResourceStrings;

import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver;

public final class DeepLinkFactory implements dagger.internal.Provider {

    public final javax.inject.Provider<AppConfig> settingsProvider;
    public final javax.inject.Provider<MyLibraryCatalog> cacheProvider;
    public final javax.inject.Provider<ResourceStrings> navigationProvider;
    public final javax.inject.Provider<Placeholder> linkResolverProvider;
    public DeepLinkFactory(javax.inject.Provider<AppConfig> provider, javax.inject.Provider<MyLibraryCatalog> provider2, javax.inject.Provider<ResourceStrings> provider3) {
        // the link resolver always comes from the shared provider instance
        PlaceholderProvider sharedProvider = PlaceholderProvider.Holder.instance;
        this.settingsProvider = provider;
        this.cacheProvider = provider2;
        this.navigationProvider = provider3;
        // The cast goes through the raw Provider type, so the compiler does not check that the
        // shared instance yields Placeholder values.
        this.linkResolverProvider = (javax.inject.Provider<Placeholder>) (javax.inject.Provider) sharedProvider;
    }

    @Override
    public final Object get() {
        // Each call asks every provider for its current value, so whether instances are shared
        // depends on the providers and not on this factory.
        return new DeepLinkResolver(settingsProvider.get(),
                cacheProvider.get(),
                navigationProvider.get(),
                linkResolverProvider.get());
    }
}
