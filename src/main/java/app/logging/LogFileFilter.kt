/*
 * Accepts names starting with log that contain no lck, so log0 passes and log0.lck is rejected.
 */
package app.logging

import java.io.File
import java.io.FilenameFilter

object LogFileFilter : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        return name.startsWith("log") && !name.contains("lck")
    }
}
