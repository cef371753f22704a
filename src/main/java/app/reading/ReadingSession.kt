package app.reading

import app.di2.AppComponent2
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

/**
 * The reading records of one view (Pages, Articles, Radio, Book ...), sent to the statistics
 * service in batches with the device, system, application and session they come from.
 */
class ReadingSession(@JvmField val sessionId: String, @JvmField val sessionType: Int) : Cloneable {
    /** The user's current time when the batch is sent. */
    var title: String = ""
    /** The user's time offset in minutes when the batch is sent. */
    var subtitle: String = ""
    @JvmField
    var records: MutableList<ReadingRecord> = ArrayList()
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    /** A session without records has nothing to send. */
    val isComplete: Boolean get() = records.isNotEmpty()

    public override fun clone(): ReadingSession =
        (super.clone() as ReadingSession).also { it.records = ArrayList(records) }

    companion object {
        private val processSession = UUID.randomUUID().toString()

        val headerJson: JsonObject
            get() = JsonObject().apply {
                val info = AppComponent2.getInstance().deviceIdentifier
                addProperty("id", info.hashedId ?: info.deviceId)
                addProperty("manufacturer", info.manufacturer)
                addProperty("model", info.model)
            }
        val detailJson: JsonObject
            get() = JsonObject().apply {
                addProperty("name", "Android")
                addProperty("version", AppComponent2.getInstance().deviceIdentifier.osVersion)
            }
        val summaryJson: JsonObject
            get() = JsonObject().apply {
                val info = AppComponent2.getInstance().deviceIdentifier
                addProperty("name", info.packageName)
                addProperty("version", info.versionName)
            }
        val footerJson: JsonObject
            get() = JsonObject().apply { addProperty("id", processSession) }
    }
}
