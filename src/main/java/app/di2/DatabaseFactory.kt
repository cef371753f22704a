/*
 * Creates a new SettingsDao on each get(), wrapping the DataStorageHelper supplied by the
 * provider.
 */
package app.di2

import app.catalog.db.SettingsDao
import app.ui4.DataStorageHelper
import dagger.internal.Factory

class DatabaseFactory(
    val component: LaunchOptions,
    val databaseHelperProvider: javax.inject.Provider<DataStorageHelper>
) : Factory<SettingsDao> {

    override fun get(): SettingsDao {
        val databaseHelper = this.databaseHelperProvider.get()
        return SettingsDao(databaseHelper)
    }
}
