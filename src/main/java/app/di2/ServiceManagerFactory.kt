/*
 * Wraps the provided ServiceManager in a new BooksService.
 */
package app.di2

import app.books.api.BooksService
import com.evsanor.pressreader.android.core.ServiceManager
import dagger.internal.Factory

class ServiceManagerFactory(
    val component: LaunchOptions,
    val serviceManagerProvider: javax.inject.Provider<ServiceManager>
) : Factory<BooksService> {

    override fun get(): BooksService {
        val serviceManger = serviceManagerProvider.get()
        // The !! throws NullPointerException if the provider yields null.
        return BooksService(serviceManger!!)
    }
}
