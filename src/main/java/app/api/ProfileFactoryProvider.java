package app.api;

import app.config2.AppConfig;

/**
 * Creates a ConnectivityChecker from the AppConfig provided on each get call.
 */
public final class ProfileFactoryProvider implements jt.d_2 {
   public final vu.a_2<AppConfig> sourceProvider;

   public ProfileFactoryProvider(vu.a_2<AppConfig> sourceProvider) {
      this.sourceProvider = sourceProvider;
   }

   @Override
   public Object get() {
      AppConfig config = this.sourceProvider.get();
      return new ConnectivityChecker(config);
   }
}
