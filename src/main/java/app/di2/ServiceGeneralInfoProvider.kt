package app.di2

import com.evsanor.pressreader.android.core.ServiceManager
import config.GeneralInfo
import dagger.internal.Factory
import javax.inject.Provider
import remote.LicenseRemoteDataSource

class ServiceGeneralInfoProvider(
        @JvmField val module: AppModule,
        @JvmField val serviceManagerProvider: Provider<ServiceManager>,
        @JvmField val generalInfoProvider: Provider<GeneralInfo>
) : Factory<Any> {

    /**
     * A new license data source per call, built from the service manager and general info
     * providers.
     */
    override fun get() = LicenseRemoteDataSource(
            serviceManagerProvider.get(),
            generalInfoProvider.get())
}
