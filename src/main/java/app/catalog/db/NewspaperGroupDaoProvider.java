/*
 * Factory that resolves the DataStorageHelper from its provider and builds a new NewspaperGroupDao
 * around it on each get() call.
 */
package app.catalog.db;

import app.ui4.DataStorageHelper;

public final class NewspaperGroupDaoProvider implements dagger.internal.Provider {
  public final javax.inject.Provider<DataStorageHelper> dbHelperProvider;

  public NewspaperGroupDaoProvider(javax.inject.Provider<DataStorageHelper> dbHelperProvider) {
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public final Object get() {
    DataStorageHelper dbHelper = dbHelperProvider.get();
    return new NewspaperGroupDao(dbHelper);
  }
}
