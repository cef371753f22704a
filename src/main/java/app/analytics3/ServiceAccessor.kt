package app.analytics3

import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * Gives the analytics trackers the service the user is on: the instance through the service
 * manager it is built with, the static form through the app component's.
 */
class ServiceAccessor(private val serviceManager: ServiceManager) {

    @get:JvmName("currentServiceNow")
    val currentService: Service?
        get() = serviceManager.currentService

    companion object {
        @JvmStatic
        fun getCurrentService(): Service? = AppComponent2.getInstance().serviceManager.currentService
    }
}
