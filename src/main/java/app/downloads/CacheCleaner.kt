package app.downloads

import com.evsanor.pressreader.android.core.StorageUtils
import java.io.File

/**
 * Start-up cleanup of files the app no longer needs.
 */
object CacheCleaner {

    /** Deletes the files under [dir], at any depth, last modified before [time]; folders stay. */
    @JvmStatic
    fun deleteFilesOlderThan(dir: File?, time: Long) {
        dir?.walkBottomUp()?.filter { it.isFile && it.lastModified() < time }?.forEach { it.delete() }
    }

    /** Week-old files of the internal cache, which the external cache is preferred over. */
    @JvmStatic
    fun cleanOldFiles() {
        StorageUtils.cleanOldFiles(StorageUtils.appContext?.cacheDir)
    }
}
