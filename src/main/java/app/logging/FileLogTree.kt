/*
 * Writes Timber logs to rotating files in a logs folder under the storage fallback directory. log
 * only turns each call into a LogRecord and pushes it into a PublishSubject. The subscription made
 * in init opens the FileHandler when it subscribes and then publishes each record on the IO
 * scheduler, so file writes happen off the caller's thread.
 */
package app.logging

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.evsanor.pressreader.android.core.StorageUtils
import java.io.File
import java.util.logging.FileHandler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.SimpleFormatter

@SuppressLint("CheckResult")
class FileLogTree(context: Context) : timber.log.Timber.Tree() {

    private var fileHandler: FileHandler? = null
    private val logRecords: io.reactivex.subjects.PublishSubject<LogRecord> = io.reactivex.subjects.PublishSubject.create()

    /**
     * Maps INFO, WARN and ERROR to the matching java.util.logging levels and every other priority,
     * such as DEBUG, to Level.ALL. A null tag appears as "null" in the text.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        logRecords.onNext(
            LogRecord(
                when (priority) {
                    Log.INFO -> Level.INFO
                    Log.WARN -> Level.WARNING
                    Log.ERROR -> Level.SEVERE
                    else -> Level.ALL
                },
                "$tag: $message"
            )
        )
    }

    init {
        // The file handler is opened on subscription; records are written on the IO scheduler
        logRecords.observeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe { _: Any? ->
            try {
                val logDir =
                    File(StorageUtils.getFallbackDirectory(context), "logs")
                logDir.mkdir()
                // The pattern log%g with a 5 MB limit and a count of 3 rotates through log0, log1
                // and log2, appending to existing files. If creation fails, fileHandler stays null
                // and the safe call below drops each record.
                fileHandler = FileHandler(
                    File(logDir, "log%g").absolutePath,
                    5 * 1024 * 1024,
                    3,
                    true
                )
                fileHandler?.formatter = SimpleFormatter()
            } catch (t: Throwable) {
                timber.log.Timber.e(t)
            }
        }
            .subscribe({ record: LogRecord ->
                fileHandler?.publish(record)
            }, { t: Throwable ->
                timber.log.Timber.e(t)
            }, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
    }
}
