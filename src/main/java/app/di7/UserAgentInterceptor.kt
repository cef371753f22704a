/*
 * Adds a fixed User-Agent header to each request passing through this OkHttp interceptor, then
 * forwards the rebuilt request down the chain.
 */
package app.di7

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val call = chain as RealInterceptorChain
        val request = call.request()

        val newRequestBuilder = request.newBuilder().apply {
            addHeader("User-Agent", "CompassAndroidSDK/1.7.2")
        }

        return call.proceed(newRequestBuilder.build())
    }
}
