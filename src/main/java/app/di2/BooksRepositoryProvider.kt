package app.di2

import books.BooksLocalDataSource
import config.AppConfiguration
import config.UserSettings
import db.BooksDbAdapter
import dagger.internal.Factory
import javax.inject.Provider

class BooksRepositoryProvider(
        @JvmField val module: AppModule,
        @JvmField val appConfigurationProvider: Provider<AppConfiguration>,
        @JvmField val userSettingsProvider: Provider<UserSettings>,
        @JvmField val booksDbAdapterProvider: Provider<BooksDbAdapter>
) : Factory<Any> {

    /**
     * Each call builds a new local data source from fresh provider lookups; nothing is cached
     * here.
     */
    override fun get() = BooksLocalDataSource(appConfigurationProvider.get(),
            userSettingsProvider.get(),
            booksDbAdapterProvider.get())
}
