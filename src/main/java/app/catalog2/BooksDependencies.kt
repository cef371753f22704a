/*
 * Bundles the app config, user preferences and settings DAO that book code needs.
 */
package app.catalog2

import app.catalog.db.SettingsDao
import app.config2.AppConfig
import app.config2.AppPreferences

class BooksDependencies(val appConfiguration: AppConfig, val userSettings: AppPreferences, val booksDbAdapter: SettingsDao)
