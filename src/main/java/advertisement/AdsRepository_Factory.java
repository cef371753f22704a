package advertisement;

import android.content.Context;

import app.config2.AppConfig;
import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Builds a new AdsRepository on every get call from the three providers.
 */
public final class AdsRepository_Factory implements dagger.internal.Provider {
  public final javax.inject.Provider<Context> contextProvider;

  public final javax.inject.Provider<AppConfig> repositoryProvider;

  public final javax.inject.Provider<ServiceManager> coreProvider;

  public AdsRepository_Factory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AppConfig> repositoryProvider,
          javax.inject.Provider<ServiceManager> coreProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public final Object get() {
    // Argument order must match the AdsRepository constructor.
    return new AdsRepository(contextProvider.get(), repositoryProvider.get(), coreProvider.get());
  }

}
