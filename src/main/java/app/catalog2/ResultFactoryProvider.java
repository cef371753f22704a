/*
 * Builds a new BooksRemoteDataSource on every get call from three injected providers: a
 * ServiceManager, a MarkerInterface and an OnlineTokenProvider.
 */
package app.catalog2;

import app.api.OnlineTokenProvider;

import callbacks.MarkerInterface;

import com.evsanor.pressreader.android.core.ServiceManager;

public final class ResultFactoryProvider implements dagger.internal.Provider {
   public final javax.inject.Provider<ServiceManager> dataProvider;
   public final javax.inject.Provider<OnlineTokenProvider> factoryProvider;
   public final javax.inject.Provider<MarkerInterface> settingsProvider;

   @Override
   public Object get() {
      javax.inject.Provider provider = this.dataProvider;
      ServiceManager coreManager = (ServiceManager) provider.get();
      provider = this.settingsProvider;
      MarkerInterface settings = (MarkerInterface) provider.get();
      provider = this.factoryProvider;
      OnlineTokenProvider tokenProvider = (OnlineTokenProvider) provider.get();
      // Nothing is cached here, so each get call returns a fresh data source.
      return new BooksRemoteDataSource(coreManager, settings, tokenProvider);
   }

   /**
    * The second argument fills settingsProvider and the third fills factoryProvider, which is not
    * the order in which the fields are declared.
    */
   public ResultFactoryProvider(javax.inject.Provider<ServiceManager> provider, javax.inject.Provider<MarkerInterface> provider2, javax.inject.Provider<OnlineTokenProvider> provider3) {
      this.dataProvider = provider;
      this.settingsProvider = provider2;
      this.factoryProvider = provider3;
   }
}
