package app.account4;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

import app.config.RemoteConfig;
import app.config2.CatalogCache;
import jt.d_2;
import vu.a_2;

/**
 * Builds a new BookRepositoryImpl on each get; providers are read afresh every call.
 */
public final class ArticlesRepositoryFactory implements d_2 {
    public final a_2<CatalogCache> serviceProvider;
    public final a_2<RemoteConfig> articleCacheProvider;
    public final a_2<ServiceManager> pressReaderProvider;
    public final a_2<ServiceReachability> cacheProvider;

    public ArticlesRepositoryFactory(a_2<CatalogCache> serviceProvider, a_2<RemoteConfig> articleCacheProvider, a_2<ServiceManager> pressReaderProvider, a_2<ServiceReachability> cacheProvider) {
        this.serviceProvider = serviceProvider;
        this.articleCacheProvider = articleCacheProvider;
        this.pressReaderProvider = pressReaderProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // Argument order matters: it must match the BookRepositoryImpl constructor, whatever the
        // field names say.
        return new BookRepositoryImpl(this.serviceProvider.get(), this.articleCacheProvider.get(), this.pressReaderProvider.get(), this.cacheProvider.get());
    }

}
