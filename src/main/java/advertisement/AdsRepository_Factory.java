package advertisement;

import android.content.Context;

import app.config2.AppConfig;
import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Builds a new AdsRepository on every get call from the three providers.
 */
public final class AdsRepository_Factory implements jt.d_2 {
  public final vu.a_2<Context> contextProvider;

  public final vu.a_2<AppConfig> repositoryProvider;

  public final vu.a_2<ServiceManager> coreProvider;

  public AdsRepository_Factory(vu.a_2<Context> contextProvider, vu.a_2<AppConfig> repositoryProvider,
          vu.a_2<ServiceManager> coreProvider) {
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
