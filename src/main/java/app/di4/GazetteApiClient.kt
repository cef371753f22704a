/*
 * Fills the parent's late-initialized client and retrofit fields in the constructor, so
 * createService works as soon as the object exists. Every request gets 30-second timeouts and
 * passes through DeviceInterceptor.
 */
package app.di4

import android.content.Context
import com.google.gson.Gson
import com.evsanor.gazette.android.R
import app.config2.DeviceIdentifier
import network.DeviceInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class GazetteApiClient(generalInfo: DeviceIdentifier, context: Context, gson: Gson)
    : RetrofitServiceHolder() {

    init {
        client = OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            addInterceptor(DeviceInterceptor(generalInfo))
        }.build()

        retrofit = Retrofit.Builder().apply {
            // The base URL comes from a string resource, and Retrofit's build() throws if it does
            // not end in a slash.
            baseUrl(context.getString(R.string.online_services))
            client(client)

            addConverterFactory(GsonConverterFactory.create(gson))
        }.build()
    }
}
