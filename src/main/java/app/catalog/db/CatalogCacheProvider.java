/*
 * Dagger-style factory that builds a new NewspaperCatalogDao on each get() call from four injected
 * providers. Each dependency is pulled from its provider at the moment of the call, so nothing is
 * cached here and each call yields a separate DAO instance.
 */
package app.catalog.db;

import app.config2.AppConfig;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.NightEditionCatalog;

public final class CatalogCacheProvider implements dagger.internal.Provider {
  public final javax.inject.Provider<ServiceManager> coreProvider;
  public final javax.inject.Provider<NightEditionCatalog> catalogProvider;
  public final javax.inject.Provider<AppConfig> settingsProvider;
  public final javax.inject.Provider<NewspaperGroupDao> newspaperGroupDaoProvider;

  public CatalogCacheProvider(javax.inject.Provider<ServiceManager> coreProvider, javax.inject.Provider<NightEditionCatalog>
      catalogProvider, javax.inject.Provider<AppConfig> settingsProvider, javax.inject.Provider<NewspaperGroupDao>
      newspaperGroupDaoProvider) {
    this.coreProvider = coreProvider;
    this.catalogProvider = catalogProvider;
    this.settingsProvider = settingsProvider;
    this.newspaperGroupDaoProvider = newspaperGroupDaoProvider;
  }

  @Override
  public final Object get() {
    // The providers are asked in constructor-argument order: core service manager, catalog,
    // settings, then the group DAO.
    return new NewspaperCatalogDao(coreProvider.get(), catalogProvider.get(), settingsProvider.get(),
        newspaperGroupDaoProvider.get());
  }
}
