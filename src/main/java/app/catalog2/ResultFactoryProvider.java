package app.catalog2;

import app.api.OnlineTokenProvider;

import callbacks.MarkerInterface;

import com.evsanor.pressreader.android.core.ServiceManager;

public final class ResultFactoryProvider implements jt.d_2 {
   public final vu.a_2<ServiceManager> dataProvider;
   public final vu.a_2<OnlineTokenProvider> factoryProvider;
   public final vu.a_2<MarkerInterface> settingsProvider;

   /**
    * Each call pulls fresh values from the three providers and builds a new BooksRemoteDataSource,
    * so nothing is shared between calls.
    */
   @Override
   public Object get() {
      vu.a_2 provider = this.dataProvider;
      ServiceManager coreManager = (ServiceManager) provider.get();
      provider = this.settingsProvider;
      MarkerInterface settings = (MarkerInterface) provider.get();
      provider = this.factoryProvider;
      OnlineTokenProvider tokenProvider = (OnlineTokenProvider) provider.get();
      return new BooksRemoteDataSource(coreManager, settings, tokenProvider);
   }

   /**
    * The constructor arguments come in the order data, settings, token, which differs from the
    * field order; callers must follow this signature.
    */
   public ResultFactoryProvider(vu.a_2<ServiceManager> provider, vu.a_2<MarkerInterface> provider2, vu.a_2<OnlineTokenProvider> provider3) {
      this.dataProvider = provider;
      this.settingsProvider = provider2;
      this.factoryProvider = provider3;
   }
}
