package app.catalog.db;

import app.config2.AppConfig;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.NightEditionCatalog;

public final class CatalogCacheProvider implements jt.d_2 {
  public final vu.a_2<ServiceManager> coreProvider;
  public final vu.a_2<NightEditionCatalog> catalogProvider;
  public final vu.a_2<AppConfig> settingsProvider;
  public final vu.a_2<NewspaperGroupDao> newspaperGroupDaoProvider;

  public CatalogCacheProvider(vu.a_2<ServiceManager> coreProvider, vu.a_2<NightEditionCatalog>
      catalogProvider, vu.a_2<AppConfig> settingsProvider, vu.a_2<NewspaperGroupDao>
      newspaperGroupDaoProvider) {
    this.coreProvider = coreProvider;
    this.catalogProvider = catalogProvider;
    this.settingsProvider = settingsProvider;
    this.newspaperGroupDaoProvider = newspaperGroupDaoProvider;
  }

  /**
   * Each call builds a new CatalogCache from fresh provider values, so nothing is shared between
   * calls here.
   */
  @Override
  public final Object get() {
    return new NewspaperCatalogDao(coreProvider.get(), catalogProvider.get(), settingsProvider.get(),
        newspaperGroupDaoProvider.get());
  }
}
