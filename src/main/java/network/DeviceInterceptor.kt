package network

import app.config2.DeviceIdentifier
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the device's User-Agent with every request of the client it is added to.
 */
class DeviceInterceptor(private val generalInfo: DeviceIdentifier) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", generalInfo.userAgent).build())
}
