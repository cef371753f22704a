package app.di2

import android.content.Context
import app.notify.NotificationPermission
import dagger.internal.Factory

/**
 * Creates a new NotificationPermission from the provided Context on each get().
 */
class NetworkHelperFactory(
    val component: ServiceSupplier,
    val contextProvider: javax.inject.Provider<Context>
) : Factory<NotificationPermission> {

    override fun get(): NotificationPermission {
        val context = contextProvider.get()
        return NotificationPermission(context)
    }
}
