/*
 * Creates a new SearchDatabase on each get(), backed by the DataStorageHelper from the provider.
 */
package app.di2

import app.search.SearchDatabase
import app.ui4.DataStorageHelper
import dagger.internal.Factory

class ServiceMapperFactory(
    val module: ContextModule2,
    val storageHelperProvider: javax.inject.Provider<DataStorageHelper>
) : Factory<SearchDatabase> {


    override fun get(): SearchDatabase {
        val storageHelper = this.storageHelperProvider.get()
        return SearchDatabase(storageHelper)
    }
}
