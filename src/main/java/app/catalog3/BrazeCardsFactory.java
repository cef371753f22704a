/*
 * Dagger factory that builds a new ContentCardsRepository on each get call. It takes the Braze
 * instance from the injected provider and the mapper from the shared SingletonProvider.
 */
package app.catalog3;

import com.braze.Braze;

import app.braze.BrazeCardToHubItemMapper;
import app.braze.SingletonProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BrazeCardsFactory implements Factory {
    public final Provider<Braze> brazeProvider;
    public final Provider<BrazeCardToHubItemMapper> accountProvider;

    public BrazeCardsFactory(Provider<Braze> brazeProvider) {
        SingletonProvider provider = SingletonProvider.SingletonHolder.instance;
        this.brazeProvider = brazeProvider;
        // The shared holder is cast through the raw Provider type, so whatever its get returns is
        // used as the mapper.
        this.accountProvider = (Provider<BrazeCardToHubItemMapper>) (Provider) provider;
    }

    @Override
    public Object get() {
        return new ContentCardsRepository(this.brazeProvider.get(), this.accountProvider.get());
    }
}
