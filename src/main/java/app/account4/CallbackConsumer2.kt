package app.account4

import com.evsanor.pressreader.android.core.downloading.DownloadService
import io.reactivex.functions.Consumer

class CallbackConsumer2(
    private val callback: Any,
    private val type: Int
) : Consumer<Any?> {

    // Types 0 to 3 forward to the wrapped function; any other type targets a download service.
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        // The type code selects the callback's shape; the cast fails at runtime if callback does
        // not match it.
        when (type) {
            0, 1, 2, 3 -> {
                (callback as (Any?) -> Unit).invoke(value)
            }
            else -> {
                val service = callback as DownloadService
                // In the download case the value must be a non-null Boolean, otherwise the cast
                // throws.
                val flag: Boolean = value as Boolean
                service.refreshDownloads(flag)
            }
        }
    }
}
