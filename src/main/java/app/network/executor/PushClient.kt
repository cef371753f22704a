/*
 * Holds the shared dependencies and a preconfigured OkHttp client for posting requests to the push
 * server. It also exposes sendRequest, which wraps a ServiceRequestTask in a Single that runs on
 * the io scheduler. On construction, if the platform offers no TLS SSLContext, it tries to install
 * a security provider through ProviderInstaller and logs any failure. Each ServiceRequestTask
 * reads the host resolver, server selector, general info, push id, locale and package name from
 * this client to build its request.
 */
package app.network.executor

import android.content.Context
import app.network.request.DqRequest
import app.network.request.DqResponse
import app.text.GeneralInfoProvider
import app.text.TextProcessor
import connectivity.ConnectivityHolder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import logging.Logger
import io.reactivex.Single
import com.google.android.gms.security.ProviderInstaller
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

class PushClient(
    context: Context,
    val prHostResolver: TextProcessor,
    val networkManager: ConnectivityHolder,
    val serviceMapper: ServerSelector,
    val generalInfo: GeneralInfoProvider,
    val pushId: String,
    val locale: Locale,
    val packageName: String,
    val fileLogger: HttpLoggingInterceptor.Logger
) {

    /**
     * Connect, read and write each time out after 30 seconds; only request lines and response
     * codes are logged through fileLogger.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(30000L, TimeUnit.MILLISECONDS)
        readTimeout(30000L, TimeUnit.MILLISECONDS)
        writeTimeout(30000L, TimeUnit.MILLISECONDS)
        val httpLoggingInterceptor = HttpLoggingInterceptor(fileLogger).apply {
            setLevel(HttpLoggingInterceptor.Level.BASIC)
        }
        addInterceptor(httpLoggingInterceptor)
    }.build()

    init {
        try {
            // The returned context is discarded; the call only checks whether TLS is available.
            SSLContext.getInstance("TLS")
        } catch (e: NoSuchAlgorithmException) {
            Logger.catching(e)
            try {
                // This is reached only when TLS is missing; any failure is logged and swallowed,
                // so construction still completes.
                ProviderInstaller.installIfNeeded(context)
            } catch (e1: Exception) {
                Logger.tag("ProvideInstaller")
                Logger.catching(e1)
            }
        }
    }

    companion object {
        /**
         * The main method of sending messages to push server.
         *
         * @param request The [DqRequest] to send.
         *
         */
        @JvmStatic
        fun sendRequest(client: PushClient, request: DqRequest): Single<DqResponse> {
            // Passing a null url makes the task fall back to the activation's server URL or to the
            // resolver-selected server.
            val task = ServiceRequestTask(client, request, null)
            // SingleFromCallable defers the blocking call until subscription, and subscribeOn
            // keeps it off the caller's thread. Exceptions thrown by the task, such as IOException
            // for no network or IllegalArgumentException for an invalid activation, arrive as
            // onError rather than as a DqFailure.
            return SingleFromCallable<DqResponse>(task).subscribeOn(Schedulers.io())
        }
    }
}
