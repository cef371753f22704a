package app.analytics3

import android.content.Context
import app.config2.AppConfig
import app.di2.AppComponent2
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Single

/**
 * The KyM analytics settings, read from the "kymAnalytics" section of the client config once it is
 * published; a config without that section gives settings with nothing to report.
 */
class AnalyticsConfig(
    val context: Context,
    val serviceAccessor: ServiceAccessor,
    val appConfig: AppConfig
) {
    fun getSingle(): Single<AnalyticsSettings> =
        AppComponent2.getInstance().accountManager.configSubject.firstOrError().map { json ->
            val section = (json as? JsonObject)?.getAsJsonObject("kymAnalytics")
            section?.let { Gson().fromJson(it, AnalyticsSettings::class.java) } ?: AnalyticsSettings()
        }
}

class AnalyticsSettings {
    var url: String = ""
    var isDownloaded: Boolean = false
    var isRead: Boolean = false
}
