/*
 * A Dagger provider that builds a new BookRepositoryImpl on each call to get(). Its four
 * dependencies are resolved from the injected providers at that moment. The field named
 * serviceProvider supplies AppConfig, articleCacheProvider supplies ServiceApi,
 * pressReaderProvider supplies ServiceManager and cacheProvider supplies ServiceReachability.
 */
package app.account4;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

import services.ServiceApi;
import app.config2.AppConfig;
import dagger.internal.Provider;

public final class ArticlesRepositoryFactory implements Provider {
    public final javax.inject.Provider<AppConfig> serviceProvider;
    public final javax.inject.Provider<ServiceApi> articleCacheProvider;
    public final javax.inject.Provider<ServiceManager> pressReaderProvider;
    public final javax.inject.Provider<ServiceReachability> cacheProvider;

    public ArticlesRepositoryFactory(javax.inject.Provider<AppConfig> serviceProvider, javax.inject.Provider<ServiceApi> articleCacheProvider, javax.inject.Provider<ServiceManager> pressReaderProvider, javax.inject.Provider<ServiceReachability> cacheProvider) {
        this.serviceProvider = serviceProvider;
        this.articleCacheProvider = articleCacheProvider;
        this.pressReaderProvider = pressReaderProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // Arguments go in the order AppConfig, ServiceApi, ServiceManager, ServiceReachability.
        // Nothing is cached, so each call yields a separate repository.
        return new BookRepositoryImpl(this.serviceProvider.get(), this.articleCacheProvider.get(), this.pressReaderProvider.get(), this.cacheProvider.get());
    }

}
