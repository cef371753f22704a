/*
 * Creates typed Retrofit services; subclasses must assign retrofit first, or createService throws
 * UninitializedPropertyAccessException.
 */
package app.di4

import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class RetrofitServiceHolder {
    lateinit var retrofit: Retrofit

    lateinit var client: OkHttpClient

    fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)
}
