/*
 * Exposes reader settings by mapping each interface method onto a stored preference, a
 * configuration flag or a library catalog action. Getters mostly read fields of the preferences
 * object or flags of the configuration. Setters usually update the in-memory preference field and
 * then persist the same value under a string key, so both stay in step. A few methods translate
 * between list positions and stored values, using the start-activity list built at construction or
 * label arrays from the preferences. Some actions post a settings event on the global event bus or
 * hand work to the task executor.
 */
package app.factory2

import app.article.AutoTranslationManager
import app.config2.AppConfig
import app.config2.AppPreferences
import app.config2.DeviceIdentifier
import app.events.SettingsEvent
import app.library2.IssueRefreshTask
import app.library2.MyLibraryCatalog
import logging.Logger
import app.purchase2.PrefsHelper
import app.rx2.EventBus
import java.util.Arrays as ArrayUtils
import com.evsanor.pressreader.android.core.TaskExecutor
import java.io.File

/**
 * Settings facade backed by the user preferences, the app configuration and the library catalog.
 */
class AppSettings(
    private val userSettings: AppPreferences,
    private val appConfiguration: AppConfig,
    private val myLibraryCatalog: MyLibraryCatalog,
    private val translationRepository: AutoTranslationManager,
    private val generalInfo: DeviceIdentifier,
) : ReaderSettings {

    /**
     * Built once at construction from the newsfeed flag, so the list and every index taken from it
     * stay fixed if the flag changes later; with the flag on, "Newsfeed" sits at index 1 and the
     * later entries move down by one.
     */
    private val startActivities = if (appConfiguration.featureFlags.isNewsfeedEnabled) {
        ArrayUtils.asList("MyLibrary", "Newsfeed", "LocalStore", "MyPublications")
    } else {
        ArrayUtils.asList("MyLibrary", "LocalStore", "MyPublications")
    }

    /**
     * Held only in memory and never persisted; isDebugEnabled combines it with the stored debug
     * mode.
     */
    private var debugEnabled = false

    override fun setShowThumbnails(enabled: Boolean) {
        PrefsHelper.putBoolean(userSettings.prefs, "use_local_tts", enabled)
    }

    override fun getLanguage(): String {
        return appConfiguration.appName
    }

    override fun setAutoPlay(enabled: Boolean) {
        // The field is set before the write so isSyncing, which reads the field, sees the new
        // value at once.
        userSettings.singleTapZoom = enabled
        PrefsHelper.putBoolean(userSettings.prefs, "single_tap_zoom", enabled)
    }

    override fun getCountry(): String {
        // getOrNull keeps an out-of-range theme index from throwing, and the resulting null
        // becomes the text "null" through toString.
        return userSettings.getThemeLabels().getOrNull(userSettings.theme).toString()
    }

    override fun setCompactView(enabled: Boolean) {
        PrefsHelper.putBoolean(userSettings.prefs, "new_article_view", enabled)
    }

    override fun resetTutorial() {
        // Onboarding is cleared, its defaults are restored, and only then is event code 0 posted,
        // so listeners react after the reset is complete.
        userSettings.resetOnboarding()
        userSettings.initOnboardingDefaults()
        EventBus.getInstance().post(SettingsEvent(0))
    }

    override fun setPageOrientation(index: Int) {
        // index must lie within POSTPONE_SLEEP_OPTIONS or the array access throws before anything
        // is stored; the chosen option is kept in the field and written as a long.
        userSettings.postponeSleep = AppPreferences.POSTPONE_SLEEP_OPTIONS[index]
        userSettings.prefs.edit().putLong("postpone_sleep", userSettings.postponeSleep).apply()
    }

    override fun getLastPage(): Int {
        return userSettings.theme
    }

    override fun getFontSize(): Int {
        return userSettings.getAutoCleanup()
    }

    override fun resetReadingPosition() {
        // Clears every entry in the "Hotspot" preferences file, not a single key.
        userSettings.getSharedPreferences("Hotspot").edit().clear().apply()
    }

    override fun isInitialized(): Boolean {
        return translationRepository.isAnyTypeEnabled()
    }

    override fun markSynced() {
        PrefsHelper.putBoolean(userSettings.prefs, "debug_rate", true)
    }

    override fun clearDownloads() {
        val catalog = myLibraryCatalog
        // The refresh task runs on the task executor, so this method returns before the catalog
        // work is done.
        TaskExecutor.getInstance().execute(IssueRefreshTask(catalog))
    }

    override fun setSortOrder(index: Int) {
        // The index is stored first, then the catalog is asked to refresh in the background.
        userSettings.setAutoCleanup(index)
        myLibraryCatalog.refreshInBackground()
    }

    override fun getServerUrl(): String {
        return generalInfo.versionName
    }

    override fun clearSearchHistory() {
        userSettings.tipsPrefs.edit().clear().apply()
    }

    override fun getEditionCount(): Int {
        // Gives -1 when the stored start activity is not in the list, for example "Newsfeed" when
        // the newsfeed flag is off.
        return startActivities.indexOf(userSettings.getUserStartActivity())
    }

    override fun setLastQuery(country: String) {
        // The literal "reset" removes the key instead of storing it, so later reads find no
        // country rather than that word.
        if ("reset" == country) {
            userSettings.prefs.edit().remove("subscription_country").apply()
        } else {
            userSettings.prefs.edit().putString("subscription_country", country).apply()
        }
    }

    override fun getRecentTitles(): List<String> {
        // Needs at least six labels, otherwise labels[i] throws; each label is turned into text
        // with toString.
        val labels = userSettings.getPostponeSleepLabels()
        val list = ArrayList<String>(6)
        for (i in 0..5) list.add(labels[i].toString())
        return list
    }

    override fun clearSession() {
        // Flips the stored flag; a missing key counts as true, so the first call stores false.
        userSettings.prefs.edit().putBoolean("screen_lock", !userSettings.prefs.getBoolean("screen_lock", true)).apply()
    }

    override fun setCacheDir(dir: File?) {
        // The field is updated in both cases; a null directory removes the key rather than storing
        // a path.
        userSettings.selectedDir = dir
        if (dir != null) {
            userSettings.prefs.edit().putString("selected_dir", dir.absolutePath).apply()
        } else {
            userSettings.prefs.edit().remove("selected_dir").apply()
        }
    }

    override fun setTabletLayout(enabled: Boolean) {
        userSettings.setAutoDelivery(enabled, true)
    }

    override fun setRotationLocked(enabled: Boolean) {
        userSettings.setUseInternalMemory(enabled)
    }

    override fun clearHistory() {
        userSettings.resetOnboarding()
        // Long.MIN_VALUE puts both banner start dates before any real timestamp, then event code 2
        // is posted.
        userSettings.setStartTryOnboardingBannerDate(java.lang.Long.MIN_VALUE)
        userSettings.setStartBannerRotationDate(java.lang.Long.MIN_VALUE)
        EventBus.getInstance().post(SettingsEvent(2))
    }

    override fun getReadCount(): Int {
        return userSettings.getPostponeSleepIndex()
    }

    override fun getBookmarks(): List<String> {
        val labels = userSettings.getThemeLabels()
        val list = ArrayList<String>(3)
        // Needs at least three theme labels, otherwise labels[i] throws.
        for (i in 0..2) list.add(labels[i].toString())
        return list
    }

    override fun setHighlightEnabled(enabled: Boolean) {
        this.debugEnabled = enabled
    }

    override fun resetOnboarding() {
        // Toggles only the in-memory flag; nothing is persisted.
        debugEnabled = !debugEnabled
    }

    override fun setBrightness(index: Int) {
        // An index outside the list falls back to "MyLibrary"; with the newsfeed flag on, both -1
        // and 4 store "MyLibrary". The ask counter is reset to 0 in the same edit.
        val activity = startActivities.getOrNull(index) ?: "MyLibrary"
        val editor = userSettings.prefs.edit()
        editor.putString("user_start_activity", activity)
        editor.putInt("user_start_activity_ask", 0)
        editor.apply()
    }

    override fun isTrialExpired(): Boolean {
        return appConfiguration.featureFlags.isTrialExpired
    }

    override fun isZoomEnabled(): Boolean {
        return appConfiguration.settingsOption.isSingleTapZoomEnabled
    }

    override fun isRegistered(): Boolean {
        return userSettings.isDebugMode()
    }

    override fun isWidgetShown(): Boolean {
        return appConfiguration.settingsOption.isPostponeSleepEnabled
    }

    override fun isScrolling(): Boolean {
        return appConfiguration.featureFlags.isScrolling
    }

    override fun isDebugEnabled(): Boolean {
        // True if either the in-memory flag or the stored debug mode is set.
        return debugEnabled || userSettings.isDebugMode()
    }

    override fun isSyncing(): Boolean {
        return userSettings.singleTapZoom
    }

    override fun isAdsEnabled(): Boolean {
        return appConfiguration.appMode.isSdkMode
    }

    override fun isSearchEnabled(): Boolean {
        return userSettings.isNewArticleView()
    }

    override fun isSearchActive(): Boolean {
        return appConfiguration.featureFlags.isSearchActive
    }

    override fun isLoggedIn(): Boolean {
        return appConfiguration.settingsOption.isBackgroundUpdatesEnabled
    }

    override fun isOnline(): Boolean {
        return appConfiguration.settingsOption.isSmartZoomEnabled
    }

    override fun isDownloading(): Boolean {
        return appConfiguration.settingsOption.isInfoEnabled
    }

    override fun isNotified(): Boolean {
        val appMode = appConfiguration.appMode
        // True only outside both smart edition and SDK modes; isDownloaded uses the same test.
        return !appMode.isSmartEdition && !appMode.isSdkMode
    }

    override fun isSubscribed(): Boolean {
        // True when the catalog copy holds no items.
        return myLibraryCatalog.itemsCopy.isEmpty()
    }

    override fun isDownloaded(): Boolean {
        val appMode = appConfiguration.appMode
        return !appMode.isSmartEdition && !appMode.isSdkMode
    }

    override fun isPremium(): Boolean {
        return appConfiguration.featureFlags.isNewsfeedEnabled
    }

    override fun isRotationLocked(): Boolean {
        val settingsOption = appConfiguration.settingsOption
        // Both options must be set.
        return settingsOption.isRadioSupport && settingsOption.isLocalTTSAvailable
    }

    override fun isReadingMode(): Boolean {
        return appConfiguration.settingsOption.isTipsEnabled
    }

    override fun isSyncPending(): Boolean {
        return userSettings.isDataAccessWifi
    }

    override fun isPinned(): Boolean {
        return appConfiguration.settingsOption.isFullscreenEnabled
    }

    override fun isOpenedFromLink(): Boolean {
        return userSettings.showHighlightFullScreen
    }

    override fun isFirstLaunch(): Boolean {
        return appConfiguration.appBuild.isFirstLaunch
    }

    override fun isAutoUpdate(): Boolean {
        return appConfiguration.settingsOption.isFullscreenHighlightsEnabled
    }

    override fun isConnected(): Boolean {
        return userSettings.isAutoDelivery
    }

    override fun isFavorite(): Boolean {
        return userSettings.showAccordionAuto
    }

    override fun hasReadAgreement(): Boolean {
        return userSettings.isSmartZoom
    }

    override fun isTabletLayout(): Boolean {
        return userSettings.isUseLocalTts()
    }

    override fun isPrivacyAccepted(): Boolean {
        return appConfiguration.appMode.isSmartEdition
    }

    /**
     * Tries the text as a long, then a float, then a boolean, and finally stores it as a string,
     * logging each failed parse. "42" becomes a long, "4.2" a float, "TRUE" the boolean true and
     * "abc" a string. Each value is stored under one type only, replacing whatever the key held
     * before.
     */
    override fun putPreference(key: String, value: String) {
        try {
            userSettings.prefs.edit().putLong(key, java.lang.Long.parseLong(value)).apply()
        } catch (e1: NumberFormatException) {
            Logger.logError(e1)
            try {
                userSettings.prefs.edit().putFloat(key, java.lang.Float.parseFloat(value)).apply()
            } catch (e2: NumberFormatException) {
                Logger.logError(e2)
                // Only "true" or "false", ignoring case, is stored as a boolean; any other
                // non-numeric text is stored as a string.
                try {
                    // parseBoolean turns any other text into false, so this check sends such text
                    // to the string branch instead.
                    if (!value.equals("true", ignoreCase = true) && !value.equals("false", ignoreCase = true)) throw NumberFormatException(value)
                    userSettings.prefs.edit().putBoolean(key, java.lang.Boolean.parseBoolean(value)).apply()
                } catch (e3: NumberFormatException) {
                    Logger.logError(e3)
                    userSettings.prefs.edit().putString(key, value).apply()
                }
            }
        }
    }

    override fun setWifiOnly(value: Boolean) {
        PrefsHelper.putBoolean(userSettings.prefs, "data_access_wifi", value)
    }

    override fun setLargeText(enabled: Boolean) {
        userSettings.showAccordionAuto = enabled
        PrefsHelper.putBoolean(userSettings.prefs, "show_accordion_auto", enabled)
    }

    override fun setAnalyticsEnabled(value: Boolean) {
        PrefsHelper.putBoolean(userSettings.prefs, "smart_zoom", value)
    }

    override fun setLastSection(theme: Int) {
        // Writes only when the theme differs, so setting the current value does nothing.
        if (userSettings.theme != theme) {
            userSettings.theme = theme
            userSettings.prefs.edit().putInt("theme", theme).apply()
        }
    }

    override fun setDoublePage(enabled: Boolean) {
        // Same pattern as the other toggles: the field is updated first, then the value is
        // persisted.
        userSettings.showHighlightFullScreen = enabled
        PrefsHelper.putBoolean(userSettings.prefs, "show_highlight_full_screen", enabled)
    }

    override fun isCacheEnabled(): Boolean {
        return userSettings.isUseInternalMemory
    }

    override fun getDownloadCount(): Int {
        // Uses the same index mapping as getEditionCount, giving -1 when the stored activity is
        // not in the list.
        return startActivities.indexOf(userSettings.getUserStartActivity())
    }

    override fun getCacheDir(): File? {
        return userSettings.selectedDir
    }

    override fun getThemeName(): String {
        // An out-of-range index gives the text "null" instead of throwing.
        return userSettings.getPostponeSleepLabels().getOrNull(userSettings.getPostponeSleepIndex()).toString()
    }
}
