package app.di2

import app.search.SearchDatabase
import app.ui4.DataStorageHelper
import dagger.internal.Factory

class ServiceMapperFactory(
    val module: ContextModule2,
    val configProvider: javax.inject.Provider<DataStorageHelper>
) : Factory<SearchDatabase> {


    override fun get(): SearchDatabase {
        val config = this.configProvider.get()
        // A new database wrapper per call over the shared storage helper.
        return SearchDatabase(config)
    }
}
