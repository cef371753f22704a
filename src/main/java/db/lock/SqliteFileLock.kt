/*
 * Serializes work by name. A ReentrantLock kept per name in LOCKS is shared by every instance and
 * guards threads in this process. An optional lock on a file in the lock directory guards other
 * processes. unlock must follow lock on the same thread.
 */
package db.lock

import android.util.Log
import util.ResourceKeys
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

internal class SqliteFileLock(name: String, lockDirectory: File?, val exclusive: Boolean) {

    // Null when no lock directory was given.
    val lockFile: File? = if (lockDirectory != null) File(lockDirectory, ResourceKeys.concat(name, "")) else null
    val threadLock: Lock = synchronized(LOCKS) { LOCKS.getOrPut(name, ::ReentrantLock) }
    // Null when the file lock could not be acquired.
    var fileChannel: FileChannel? = null

    fun lock(processLock: Boolean) {
        threadLock.lock()
        if (processLock) {
            try {
                val lockFile = lockFile ?: throw IOException("No lock directory was provided.")
                lockFile.parentFile?.mkdirs()
                // FileChannel.lock blocks until the whole file is locked; on any IOException,
                // including a missing directory, only the thread lock stays held.
                fileChannel = FileOutputStream(lockFile).channel.also {
                    it.lock()
                }
            } catch (e: IOException) {
                fileChannel = null
                Log.w("SupportSQLiteLock", "Unable to grab file lock.", e)
            }
        }
    }

    fun unlock() {
        try {
            // Releasing the file before the thread lock means the next thread in this process
            // cannot try to lock the file while this channel still holds it.
            fileChannel?.close()
        } catch (ignored: IOException) {
        }
        threadLock.unlock()
    }

    companion object {
        val LOCKS = HashMap<String, Lock>()
    }
}
