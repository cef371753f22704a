/*
 * Backs the settings screen. Flags and tab titles are read from settingsRepository once, at
 * construction, so later changes are not reflected; the methods are single calls on the injected
 * repositories. Two conflated Boolean channels are exposed as flows for progress state, and
 * UpdateServiceContinuation sends to the service one.
 */
package app.settings2

import app.analytics4.CompositeAnalyticsTracker
import app.lifecycle.BaseController
import app.factory2.ControlSet
import app.factory2.ListPresenter
import app.factory2.ReaderSettings
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.StorageUtils
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import java.io.File
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingsAllViewModel(
    val settingsRepository: ReaderSettings,
    val analyticsService: CompositeAnalyticsTracker,
    val mirovikRepository: ControlSet,
    val debugRepository: ListPresenter
) : BaseController() {

    /**
     * CONFLATED keeps only the latest value, so send never suspends and a slow collector sees only
     * the newest state.
     */
    val serviceChannel = Channel<Boolean>(Channel.CONFLATED)
    val serviceFlow = serviceChannel.receiveAsFlow()
    val cacheChannel = Channel<Boolean>(Channel.CONFLATED)
    val cacheFlow = cacheChannel.receiveAsFlow()
    val items = ArrayList<Any>()
    /**
     * Premium adds a fourth tab at index 1, shifting the later titles by one.
     */
    val tabTitles: List<Int> = if (settingsRepository.isPremium()) {
        listOf(R.string.downloaded, R.string.for_you, R.string.local_store_title, R.string.my_publications)
    } else {
        listOf(R.string.downloaded, R.string.local_store_title, R.string.my_publications)
    }

    val isSmartEdition: Boolean = settingsRepository.isPrivacyAccepted()
    val isTipsEnabled: Boolean = settingsRepository.isReadingMode()
    val durationDays: List<Int> = listOf(3, 7, 14, 30, 60)
    val isNotificationEnabled: Boolean = settingsRepository.isScrolling()
    val isSyncEnabled: Boolean = settingsRepository.isConnected()
    val isAutoDownloadEnabled: Boolean = settingsRepository.isSubscribed()
    val isOfflineEnabled: Boolean = settingsRepository.isLoggedIn()
    val isDebugBuild = StorageUtils.externalWritable

    fun getPurchaseHandler(): Unit {
        // Clears the internal cache directory, then the external one if it exists;
        // deleteRecursively results are ignored, so a partial failure goes unreported.
        StorageUtils.appContext.cacheDir.deleteRecursively()
        if (StorageUtils.appContext.externalCacheDir != null) {
            StorageUtils.appContext.externalCacheDir?.deleteRecursively()
        }
    }

    fun onReaderImageDimensionsChanged(): Int {
        // getDownloadCount is used as an index into tabTitles; outside the range, e.g. 3 with the
        // three non-premium tabs, it yields R.string.downloaded.
        return tabTitles.getOrElse(index = settingsRepository.getDownloadCount(), defaultValue = { R.string.downloaded })
    }
    fun getTitle(): Boolean {
        mirovikRepository.reset()
        return false
    }

    fun setDownloadFolder(file: File?) {
        settingsRepository.setCacheDir(file)
    }

    fun logEvent(event: String) {
        analyticsService.trackError(event)
    }

    /**
     * Counts taps for the life of the view model and is never reset.
     */
    private var versionClicks = 0

    /** The seventh tap on the version row runs onEnabled, unless debug mode is on already. */
    fun onVersionClick(onEnabled: Runnable) {
        // Equality, not >=, so only the seventh tap can trigger; later taps do nothing.
        if (++versionClicks == 7 && !settingsRepository.isDebugEnabled()) onEnabled.run()
    }

    /** Without location permission the location fence is turned off. */
    fun onLocationPermissionDenied() {
        viewModelScope.launch(Dispatchers.IO) { mirovikRepository.setMode(false) }
    }

}
