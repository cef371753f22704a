/*
 * Dagger factory that creates a new BooksApiContext on each get(), combining the service manager
 * with the device identifier from their providers.
 */
package app.di2

import com.evsanor.pressreader.android.core.ServiceManager
import app.config2.DeviceIdentifier
import dagger.internal.Factory
import javax.inject.Provider
import app.books.api.BooksApiContext

class ServiceGeneralInfoProvider(
        @JvmField val module: LaunchOptions,
        @JvmField val serviceManagerProvider: Provider<ServiceManager>,
        @JvmField val generalInfoProvider: Provider<DeviceIdentifier>
) : Factory<Any> {

    override fun get() = BooksApiContext(
            serviceManagerProvider.get(),
            generalInfoProvider.get())
}
