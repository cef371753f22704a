package app.network2

import android.content.Context
import com.google.gson.Gson
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

/**
 * The one HTTP client of the Spoor events: the trackers write the identity it sends (spoorId,
 * deviceId) and the posters read it back when they build a page-view event.
 */
class ApiClient(context: Context) {

    val gson = Gson()

    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(File(context.cacheDir, "spoor"), 1024L * 1024L))
        .build()

    /** Null until the tracker session has set it; posters drop their events until then. */
    @Volatile
    var spoorId: String? = null

    @Volatile
    var deviceId: String? = null

    companion object {
        @Volatile
        @get:JvmName("current")
        var instance: ApiClient? = null

        fun getInstance(): ApiClient? = instance
    }
}
