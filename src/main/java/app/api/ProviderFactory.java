/*
 * Dagger provider that builds a new object on each get from two delegate providers. Kind 0 gives
 * an OnlineTokenProvider from a ServiceManager and a ServiceReachability. Any other kind gives a
 * PublicationsSearchViewModel from a SearchViewModel and an AppConfig.
 */
package app.api;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import app.catalog3.SearchViewModel;
import app.config2.AppConfig;
import app.search2.PublicationsSearchViewModel;

public final class ProviderFactory implements dagger.internal.Provider {

    public final javax.inject.Provider first;
    public final javax.inject.Provider second;
    public final int kind;

    public ProviderFactory(javax.inject.Provider provider, javax.inject.Provider provider2, int kind) {
        this.kind = kind;
        this.first = provider;
        this.second = provider2;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        javax.inject.Provider provider = this.first;
        javax.inject.Provider provider2 = this.second;
        // Both delegates' get runs on every call, and their results are cast to the types the
        // chosen branch expects.
        switch (kind) {
            case 0:
                return new OnlineTokenProvider((ServiceManager) provider.get(), (ServiceReachability) provider2.get());
            default:
                return new PublicationsSearchViewModel((SearchViewModel) provider.get(), (AppConfig) provider2.get());
        }
    }
}
