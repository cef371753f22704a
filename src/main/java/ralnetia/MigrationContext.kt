/*
 * Shared migration state: an optional source, a target service and the migrations list taken from
 * the app component at construction.
 */
package ralnetia

import app.di2.AppComponent2 as AppComponent
import com.evsanor.pressreader.android.core.Service

class MigrationContext {
    var from: String? = null
    /**
     * Throws if read before it is assigned.
     */
    lateinit var to: Service
    @Suppress("UNCHECKED_CAST")
    val migrations: List<AccountSettingsMigration> = AppComponent.getInstance().accountSettingsMigrations as List<AccountSettingsMigration>
}
