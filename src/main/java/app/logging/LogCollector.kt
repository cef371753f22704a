/*
 * Zips the log files that LogFileFilter accepts from the fallback directory's logs folder into
 * logs.zip in the cache folder, one entry per file under its name, and returns that zip.
 */
package app.logging

import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.StorageUtils
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Callable
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Packs the log files FileLogTree wrote into one zip in the cache folder, to be sent. */
object LogCollector : Callable<File> {
    override fun call(): File {
        val context = AppComponent2.getInstance().appContext
        // listFiles gives null when the folder is missing, and orEmpty then turns that into an
        // empty zip.
        val logs = File(StorageUtils.getFallbackDirectory(context), "logs").listFiles(LogFileFilter).orEmpty()
        val zip = File(context.cacheDir, "logs.zip")
        ZipOutputStream(FileOutputStream(zip)).use { out ->
            logs.forEach { log ->
                out.putNextEntry(ZipEntry(log.name))
                log.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
        return zip
    }
}
