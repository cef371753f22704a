/*
 * Dagger provider that builds a new ConnectivityChecker on each get call, using the AppConfig from
 * the injected provider.
 */
package app.api;

import app.config2.AppConfig;

public final class ProfileFactoryProvider implements dagger.internal.Provider {
   public final javax.inject.Provider<AppConfig> sourceProvider;

   public ProfileFactoryProvider(javax.inject.Provider<AppConfig> sourceProvider) {
      this.sourceProvider = sourceProvider;
   }

   @Override
   public Object get() {
      AppConfig config = this.sourceProvider.get();
      return new ConnectivityChecker(config);
   }
}
