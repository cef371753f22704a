/*
 * Dagger factory that creates a new BooksApiConfig on each get() from the service manager and the
 * Gson instance supplied by their providers.
 */
package app.di2

import com.google.gson.Gson
import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider
import app.books.api.BooksApiConfig

class ServiceRepositoryProvider(
        @JvmField val module: LaunchOptions,
        @JvmField val serviceManagerProvider: Provider<ServiceManager>,
        @JvmField val gsonProvider: Provider<Gson>
) : Factory<Any> {

    override fun get() = BooksApiConfig(serviceManagerProvider.get(),
            gsonProvider.get())
}
