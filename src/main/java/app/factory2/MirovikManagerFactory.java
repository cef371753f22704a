package app.factory2;

import app.settings3.HotspotManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new MirovikManager2 around the current HotspotManager on each get call.
 */
public final class MirovikManagerFactory implements Factory<MirovikManager> {

    //region Fields

    public final Provider<HotspotManager> provider;

    //endregion

    //region Constructors

    public MirovikManagerFactory(Provider<HotspotManager> provider) {
        this.provider = provider;
    }

    //endregion

    //region Factory Methods

    @Override
    public final MirovikManager get() {
        return new MirovikManager(provider.get());
    }

    //endregion
}
