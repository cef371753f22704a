package settingsstorage

import android.content.Context
import androidx.core.content.ContextCompat
import app.factory2.ReaderSettings
import com.evsanor.gazette.android.R
import storagemodel.StorageOption

/**
 * Lists the storage places for downloads and tells which one the settings point at.
 */
class SettingsStorageHelper(val context: Context, private val settings: ReaderSettings) {

    /** The app's own folder first, as the default, then each external files folder. */
    fun requestStorageOptions(): List<StorageOption> =
        listOf(StorageOption(context.getString(R.string.default_storage), context.filesDir, true)) +
            ContextCompat.getExternalFilesDirs(context, null).filterNotNull().map { StorageOption(it.absolutePath, it, false) }

    /** The option matching the stored folder; no stored folder means the default. */
    val activeStorage: StorageOption?
        get() = settings.cacheDir.let { dir -> requestStorageOptions().firstOrNull { if (dir == null) it.isDefault else it.root == dir } }
}
