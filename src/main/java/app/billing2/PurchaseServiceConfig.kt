/*
 * Bundles the app config, push client, device identifier and context for purchase handling, with
 * an always-true flag and a date format factory.
 */
package app.billing2

import android.content.Context
import app.config2.AppConfig
import app.config2.DeviceIdentifier
import app.network.executor.PushClient
import java.text.SimpleDateFormat
import java.util.Locale

class PurchaseServiceConfig(
    val appConfiguration: AppConfig,
    val requestHelper: PushClient,
    val generalInfo: DeviceIdentifier,
    val context: Context
) {
    val isEnabled = true

    companion object DateFormatFactory {

        fun createIsoDateFormat(): SimpleDateFormat {
            // A fresh instance each call, since SimpleDateFormat is not thread-safe.
            return SimpleDateFormat("yyyy-MM-dd", Locale.US)
        }
    }
}
