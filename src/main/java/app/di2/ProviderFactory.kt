/*
 * One factory class serves two bindings through callIndex, and each get() builds a new object
 * rather than reusing a cached one.
 */
package app.di2

import com.google.gson.GsonBuilder
import device.DeviceInfo
import dagger.internal.Factory

class ProviderFactory(
        @JvmField val module: Any,
        @JvmField val callIndex: Int
) : Factory<Any> {

    // Index 0 provides the device info, any other index a lenient Gson instance
    override fun get(): Any = when (callIndex) {
        0 -> {
            val di = AppComponent2.getInstance().deviceIdentifier
            DeviceInfo(
                    if (AppComponent2.getInstance().appConfiguration.settings.isBeta) {
                        di.libraryVersion
                    } else {
                        di.versionName
                    },
                    di.versionName,
                    di.manufacturer,
                    di.model,
                    di.affiliation,
                    di.serviceName,
                    di.userAgent,
                    di.networkOperator,
                    di.versionCode)
        }
        else -> {
            // setLenient makes Gson accept JSON that does not strictly conform, and a fresh
            // instance is created on every call.
            val gson = GsonBuilder()
                    .setLenient()
                    .create()
            gson
        }
    }
}
