/*
 * Dagger factory that produces a new TranslationController on each get(). It wires the controller
 * from service reachability, the hotspot manager, app config and an AutoTranslationManager.
 */
package app.article;

import app.config2.AppConfig;
import app.settings3.HotspotManager;

import com.evsanor.pressreader.android.core.ServiceReachability;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory {
    public final Provider<ServiceReachability> clientProvider;
    public final Provider<HotspotManager> settingsProvider;
    public final Provider<AppConfig> repositoryProvider;
    public final Provider<AutoTranslationManager> cacheProvider;

    public PresenterFactory(Provider<ServiceReachability> provider, Provider<HotspotManager> provider2, Provider<AppConfig> provider3, Provider<AutoTranslationManager> provider4) {
        this.clientProvider = provider;
        this.settingsProvider = provider2;
        this.repositoryProvider = provider3;
        this.cacheProvider = provider4;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        // All four providers are queried on every call in constructor order, and `new` makes every
        // get() return a distinct controller.
        return new TranslationController(this.clientProvider.get(), this.settingsProvider.get(), this.repositoryProvider.get(), this.cacheProvider.get());
    }
}
