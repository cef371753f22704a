/*
 * Derives a lowercase path key from a newspaper filter and a folder, and reports it as the
 * analytics tracker's dialog-shown event.
 */
package app.cachekey

import android.app.Activity
import android.text.TextUtils
import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.Locale
import kotlin.math.min

class CacheKeys {
    companion object {
        /**
         * Builds a lowercase path of at most 100 characters from the filter and folder and passes it on
         * together with the activity.
         */
        fun openPageWithFilter(activity: Activity, channel: NewspaperFilter?, folder: String?) {
            var builder = StringBuilder()
            // Prefers the filter's path and falls back to its title when the path is empty.
            val titlePath = if (channel != null) {
                if (TextUtils.isEmpty(channel.path)) channel.title else channel.path
            } else {
                null
            }

            // An exact "all" adds no segment; e.g. path Sports with folder Daily gives
            // /sports/filter=daily.
            if (!("all" == titlePath) && !titlePath.isNullOrEmpty()) {
                builder.append("/").append(titlePath)
            }

            if (!folder.isNullOrEmpty()) {
                builder.append("/").append("filter=").append(folder)
            }

            // With neither part present, the key is a single slash.
            if (builder.isEmpty()) builder.append("/")

            // Locale.US keeps the lowercasing independent of the device locale.
            var cacheKey: String = builder.toString().lowercase(Locale.US)
                .substring(0, min(100, builder.toString().lowercase(Locale.US).length))
            AppComponent2.getInstance().analyticsTracker.trackDialogShown(activity, cacheKey)
        }
    }
}
