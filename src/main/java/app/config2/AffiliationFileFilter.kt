package app.config2

import android.content.Context
import android.content.pm.PackageManager
import app.ui4.Holder
import timber.log.Timber
import java.io.File
import java.io.FilenameFilter

/**
 * Lists the APKs of a system folder. An APK that the package manager reads as this app's package
 * gives its affiliation asset to the holder, unless the holder has one already.
 */
class AffiliationFileFilter(
    private val holder: Holder<String?>,
    private val pm: PackageManager,
    private val context: Context
) : FilenameFilter {

    override fun accept(dir: File, name: String): Boolean {
        if (!name.endsWith(".apk")) {
            return false
        }
        if (holder.value.isNullOrEmpty()) {
            val path = File(dir, name).absolutePath
            try {
                val info = pm.getPackageArchiveInfo(path, 0)?.applicationInfo
                if (info != null && info.packageName == context.packageName) {
                    info.sourceDir = path
                    info.publicSourceDir = path
                    pm.getResourcesForApplication(info).assets.open("affiliation_system.txt")
                        .bufferedReader().use { holder.value = it.readLine() }
                }
            } catch (e: Exception) {
                Timber.d(e)
            }
        }
        return true
    }
}
