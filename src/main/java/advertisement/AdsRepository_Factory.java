/*
 * Dagger provider that builds an AdsRepository from three injected providers: a Context, the
 * AppConfig and the ServiceManager.
 */
package advertisement;

import android.content.Context;

import app.config2.AppConfig;
import com.evsanor.pressreader.android.core.ServiceManager;

public final class AdsRepository_Factory implements dagger.internal.Provider {
  public final javax.inject.Provider<Context> contextProvider;

  public final javax.inject.Provider<AppConfig> appConfigProvider;

  public final javax.inject.Provider<ServiceManager> serviceManagerProvider;

  public AdsRepository_Factory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppConfig> appConfigProvider,
          javax.inject.Provider<ServiceManager> serviceManagerProvider) {
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public final Object get() {
    // Each call resolves all three providers again and returns a fresh repository, so this factory
    // caches no instance of its own.
    return new AdsRepository(contextProvider.get(), appConfigProvider.get(), serviceManagerProvider.get());
  }

}
