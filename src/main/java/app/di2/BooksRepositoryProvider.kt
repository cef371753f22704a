/*
 * Dagger factory that builds a new LocalDataSource on every get() call, taking the app
 * configuration, user preferences and settings DAO from their providers in that order.
 */
package app.di2

import booksource.LocalDataSource
import app.config2.AppConfig
import app.config2.AppPreferences
import app.catalog.db.SettingsDao
import dagger.internal.Factory
import javax.inject.Provider

class BooksRepositoryProvider(
        @JvmField val module: LaunchOptions,
        @JvmField val appConfigurationProvider: Provider<AppConfig>,
        @JvmField val userSettingsProvider: Provider<AppPreferences>,
        @JvmField val booksDbAdapterProvider: Provider<SettingsDao>
) : Factory<Any> {

    override fun get() = LocalDataSource(appConfigurationProvider.get(),
            userSettingsProvider.get(),
            booksDbAdapterProvider.get())
}
