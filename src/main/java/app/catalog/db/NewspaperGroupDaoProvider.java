package app.catalog.db;

import app.ui4.DataStorageHelper;

public final class NewspaperGroupDaoProvider implements jt.d_2 {
  public final vu.a_2<DataStorageHelper> dbHelperProvider;

  public NewspaperGroupDaoProvider(vu.a_2<DataStorageHelper> dbHelperProvider) {
    this.dbHelperProvider = dbHelperProvider;
  }

  /**
   * Each call makes a new dao bound to the current storage helper.
   */
  @Override
  public final Object get() {
    DataStorageHelper dbHelper = dbHelperProvider.get();
    return new NewspaperGroupDao(dbHelper);
  }
}
