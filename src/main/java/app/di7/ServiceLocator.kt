package app.di7

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import app.http.PingClient
import app.ping.IngestPingUseCase
import app.ping.MultimediaPingUseCase
import app.storage.PingStorage
import app.sync.SyncManager
import com.galrerel.compass.tracker.multimedia.MultimediaTracker
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import session.SessionTracker

/**
 * The object holds the application Context in a static field, so appContext must be set before
 * store, cache, syncManager or multimediaTracker is first read.
 */
@SuppressLint("StaticFieldLeak")
object ServiceLocator {

    var appContext: Context? = null

    val multimediaTracker: MultimediaTracker by lazy {
        MultimediaTracker(
            MultimediaPingUseCase(
                client,
                cache,
                store
            )
        )
    }

    val syncManager: SyncManager by lazy {
        SyncManager(
            IngestPingUseCase(
                client,
                cache,
                store
            )
        )
    }

    /**
     * checkNotNull throws IllegalStateException on first access if appContext is still null, and
     * the lazy retries on the next access.
     */
    val store: PingStorage by lazy {
        PingStorage(
            checkNotNull(appContext),
            Dispatchers.IO
        )
    }

    val client: PingClient by lazy {
        // In debuggable builds, BODY level logs full request and response bodies for every call
        // made through this client; other builds log nothing.
        val logging = HttpLoggingInterceptor()
        val debuggable =
            ((appContext?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        logging.level =
            if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        val builder = OkHttpClient.Builder()
            .protocols(listOf(Protocol.HTTP_1_1))
            .addInterceptor(UserAgentInterceptor())
            .addInterceptor(logging)

        val okHttpClient = builder.build()
        PingClient(okHttpClient)
    }

    /**
     * Built from store, so the first read of cache also initializes store.
     */
    val cache: SessionTracker by lazy {
        SessionTracker(store)
    }
}
