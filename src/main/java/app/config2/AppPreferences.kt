/*
 * Wraps the app's private SharedPreferences files behind typed getters and setters: the main
 * settings store, tips, per-publication page view flags and onboarding or banner state. When a key
 * is missing, defaults come from AppConfig, resource strings, build flags or screen density.
 * Fields declared with an initializer read the store once at construction, so later writes through
 * prefs do not update them, while getter properties and functions read the store on every call.
 * Writes use apply(), which is asynchronous. Marking onboarding passed and setting onboarding
 * defaults both end in updateBannerDates, which restarts banner start dates in the state store.
 */
package app.config2

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import app.article.LanguagePair
import app.di2.AppComponent2
import app.events.SyncWorkInfo
import app.rx2.EventBus
import books.LineHeight
import books.TextAlignment
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.SortOrder
import timber.log.Timber
import display.DisplayUtils
import util.TimeUtils
import java.io.File
import java.util.HashSet
import java.util.Objects

/**
 * This class provides convenience access to configurable parts of the application.
 */
class AppPreferences(
    private val context: Context,
    val appConfig: AppConfig,
    @JvmField val appInfo: DeviceIdentifier
) {
    enum class Theme {
        LIGHT, DARK, SYSTEM
    }

    /**
     * True for debuggable builds or beta configs. It only serves as the fallback for isDebugMode,
     * so a stored "debug_mode" value overrides it.
     */
    private val debugMode: Boolean =
        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 ||
                appConfig.isBeta
    @JvmField
    val prefs: SharedPreferences =
        context.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
    val tipsPrefs: SharedPreferences =
        context.getSharedPreferences("tips", Context.MODE_PRIVATE)
    private val newspaperViewPrefs: SharedPreferences =
        context.getSharedPreferences("newspaper_view", Context.MODE_PRIVATE)
    @JvmField
    val statePrefs: SharedPreferences =
        context.getSharedPreferences("state", Context.MODE_PRIVATE)

    /**
     * Read once here. clearPushId nulls both this field and the stored value so the two stay in
     * step.
     */
    var pushId: String? = prefs.getString("push_id", "")
    @JvmField val thumbnailsEnabled: Boolean = prefs.getBoolean("thumbnails_enabled", true)

    val isUseInternalMemory: Boolean
        get() = prefs.getBoolean("PressReader.UseInternalMemory", false)

    fun setUseInternalMemory(value: Boolean) {
        prefs.edit().putBoolean("PressReader.UseInternalMemory", value)
            .apply()
    }

    /**
     * A missing or empty stored path gives null rather than File(""), so callers can treat null as
     * meaning no directory has been chosen.
     */
    var selectedDir: File? = prefs.getString("selected_dir", "")?.takeIf {
        !TextUtils.isEmpty(it)
    }?.let { File(it) }

    /**
     * Each stored entry has the form "from-to". Split on '-', only entries with exactly two parts
     * survive. For example, "en-fr" gives LanguagePair("en","fr"), while "en" or "a-b-c" are
     * silently dropped.
     */
    fun getAutoTranslationPairs(): Set<LanguagePair> =
        statePrefs.getStringSet("auto_translation_pairs", HashSet())!!
            .mapNotNull {
                it.split('-')
                    .takeIf { l ->
                        l.size == 2
                    }?.let { p ->
                        LanguagePair(p[0], p[1])
                    }
            }.toSet()

    /**
     * Rebuilds the whole set from the parsed pairs minus the given one, storing each pair as its
     * toString(). Entries that failed to parse are dropped from storage as well.
     */
    fun removeAutoTranslationPair(pair: LanguagePair) {
        statePrefs.edit().putStringSet(
            "auto_translation_pairs",
            getAutoTranslationPairs().filterNot {
                it == pair
            }.mapTo(HashSet()) {
                it.toString()
            }
        ).apply()
    }

    /**
     * Check if AutoDelivery is enabled.
     */
    val isAutoDelivery: Boolean
        get() = prefs.getBoolean("auto_delivery", false)

    /**
     * Enable/disable AutoDelivery.
     * @param manually whether the change is manual; automatic changes are ignored once a manual value was stored
     */
    fun setAutoDelivery(value: Boolean, manually: Boolean) {
        // Compared before the write so that a SyncWorkInfo event is posted only when the effective
        // value really changes.
        val changed = isAutoDelivery != value
        // An automatic change, with manually false, is skipped once a manual value is stored. A
        // manual change always writes and stores the manual flag. An automatic write resets that
        // flag to false.
        if (manually || !prefs.getBoolean("auto_delivery_manually", false)) {
            prefs.edit().putBoolean("auto_delivery_manually", manually)
                .putBoolean("auto_delivery", value)
                .apply()
            if (changed) {
                EventBus.instance.post(SyncWorkInfo())
            }
        }
    }

    /** How many issues of one publication the library keeps; 0 keeps all. */
    fun getMaxIssuesPerCid(): Int = prefs.getInt("max_issues_per_cid", 0)

    /**
     * Returns the auto cleanup option.
     */
    fun getAutoCleanup(): Int =
        prefs.getInt("auto_cleanup", appConfig.settingsOption.autoCleanup)

    /**
     * Compared against the effective value, including the config default. Setting the default when
     * nothing is stored writes nothing, so the key stays absent.
     */
    fun setAutoCleanup(value: Int) {
        if (value != getAutoCleanup()) {
            prefs.edit().putInt("auto_cleanup", value).apply()
        }
    }

    /**
     * View theme.
     */
    var theme: Int = prefs.getInt("theme", appConfig.oemBuildParams.theme)


    /**
     * Labels are placed by enum ordinal, so the array lines up with Theme values used as list
     * indexes.
     */
    fun getThemeLabels(): Array<CharSequence?> =
        arrayOfNulls<CharSequence>(Theme.entries.size).let {
            it[Theme.LIGHT.ordinal] = context.getString(R.string.theme_light)
            it[Theme.DARK.ordinal] = context.getString(R.string.theme_dark)
            it[Theme.SYSTEM.ordinal] = context.getString(R.string.theme_system)
            it
        }

    fun getTextViewScale(): Int = prefs.getInt("text_view_scale_native", 0)

    /**
     * Playback rate, 100 by default.
     */
    fun getPlaybackRate(): Int = prefs.getInt("playback_rate_v2", 100)

    /**
     * Check is new design of Article View enabled.
     */
    fun isNewArticleView(): Boolean = appConfig.featureFlags.newArticleView && prefs.getBoolean(
        "new_article_view", java.lang.Boolean.parseBoolean(appConfig.context.getString(R.string.smart_flow_default))
    )


    fun isUseLocalTts(): Boolean = prefs.getBoolean("use_local_tts", appConfig.readingSettings.useLocalTts)

    fun isDebugMode(): Boolean = prefs.getBoolean("debug_mode", debugMode)

    fun isOnboardingPassed(): Boolean = statePrefs.getBoolean("is_onboarding_passed", false)

    /**
     * Disables onboarding and its intro first, then marks it passed. The banner update that
     * follows therefore sees onboarding as passed and skips the banner swap.
     */
    fun markOnboardingPassed() {
        disableOnboarding()
        statePrefs.edit().putBoolean("is_onboarding_passed", true).apply()
        updateBannerDates()
    }

    fun disableOnboarding() {
        statePrefs.edit().putBoolean("need_show_onboarding", false).apply()
        setNeedShowOnboardingIntro(false)
    }

    /**
     * Removes the keys rather than writing false, so initOnboardingDefaults will set them again on
     * its next call.
     */
    fun resetOnboarding() {
        statePrefs.edit().remove("show_onboarding_experiment_state").remove("need_show_onboarding")
            .remove("is_onboarding_passed").apply()
    }

    fun isOnboardingExperimentOn(): Boolean =
        statePrefs.getBoolean("show_onboarding_experiment_state", false)

    fun getServerMode(): String? =
        prefs.getString("debug_mode.server_mode", "Productive")

    /**
     * On the first run, when the stored rotation date is 0, both the rotation date and the
     * try-onboarding banner date are set to now. After that, the rotation date is refreshed on
     * each call.
     */
    fun updateBannerDates() {
        val bannerRotationDate = statePrefs.getLong("start_banner_rotation_date", 0L)
        val now = System.currentTimeMillis()
        if (bannerRotationDate == 0L) {
            val freshDate = TimeUtils.now()
            setStartTryOnboardingBannerDate(freshDate)
            setStartBannerRotationDate(freshDate)
        } else if (now > bannerRotationDate) {
            val freshDate = TimeUtils.now()
            setStartBannerRotationDate(freshDate)
            val startShowTrialBanner = statePrefs.getLong("start_show_trial_banner_date", 0L)
            val startShowTryBanner = statePrefs.getLong("start_show_try_onboarding_banner_date", 0L)
            // Only while the experiment is on, onboarding is not passed, and both banners started
            // in the past.
            if (isOnboardingExperimentOn() && !isOnboardingPassed() && now > startShowTrialBanner && now > startShowTryBanner) {
                // Restarts whichever banner has the older start date. For example, with trial =
                // 100, try = 200 and now = 300, trial is not greater than try, so the trial banner
                // date becomes the fresh date.
                if (startShowTrialBanner > startShowTryBanner) {
                    setStartTryOnboardingBannerDate(freshDate)
                } else  {
                    statePrefs.edit().putLong("start_show_trial_banner_date", freshDate).apply()
                }
            }
        }

        Objects.requireNonNull(AppComponent2.getInstance())
    }

    /**
     * Each key is set only when absent. A fresh install (appUpdated false) shows full onboarding
     * without the intro. An updated app gets the reverse.
     */
    fun initOnboardingDefaults() {
        if (!statePrefs.contains("need_show_onboarding")) {
            statePrefs.edit().putBoolean("need_show_onboarding", !appInfo.appUpdated).apply()
        }
        if (!statePrefs.contains("need_show_onboarding_intro")) {
            setNeedShowOnboardingIntro(appInfo.appUpdated)
        }
        updateBannerDates()
    }

    fun setStartTryOnboardingBannerDate(date: Long) {
        statePrefs.edit().putLong("start_show_try_onboarding_banner_date", date).apply()
    }

    fun setStartBannerRotationDate(date: Long) {
        statePrefs.edit().putLong("start_banner_rotation_date", date).apply()
    }

    /**
     * The cid is appended to the key, giving one flag per publication. A null cid produces the
     * literal suffix "null".
     */
    fun isFinishedBannerShown(cid: String?): Boolean =
        statePrefs.getBoolean("need_show_onboarding_finished_banner" + cid, false)

    fun setNeedShowOnboardingIntro(value: Boolean) {
        statePrefs.edit().putBoolean(
            "need_show_onboarding_intro",
            value
        ).apply()
    }

    /**
     * Stores the value as "versionName|millis" and resets the last-ask time to 0 in a separate
     * edit.
     */
    fun markVersionInstalled() {
        prefs.edit().putString("current_version_installed_time", appInfo.versionName + "|" + System.currentTimeMillis()).apply()
        prefs.edit().putLong("current_version_last_time_ask", 0L).apply()
    }

    fun clearPushId() {
        pushId = null
        // Putting null removes the key, so later reads fall back to the "" default.
        prefs.edit().putString("push_id", null).apply()
    }

    fun setRequestUserInfo(value: Boolean) {
        prefs.edit().putBoolean(
            "request_user_info",
            value
        ).apply()
    }

    // The same store under the name most callers read.
    val preferences: SharedPreferences get() = prefs

    // Signed in means the current service has a registered user.
    fun isLoggedIn(): Boolean =
        app.di2.AppComponent2.getInstance().serviceManager.currentService?.isRegisteredUser() == true

    val isDataAccessWifi: Boolean
        get() = prefs.getBoolean("data_access_wifi", true)

    val isSmartZoom: Boolean
        get() = prefs.getBoolean("smart_zoom", true)

    /**
     * Returns the position of postponeSleep in POSTPONE_SLEEP_OPTIONS, or 0, the system option, if
     * the value is not in the list. For example, the default of 300000 gives index 5.
     */
    fun getPostponeSleepIndex(): Int =
        POSTPONE_SLEEP_OPTIONS.indices.find {
            POSTPONE_SLEEP_OPTIONS[it] == postponeSleep
        } ?: 0

    /**
     * Builds labels in the same order as POSTPONE_SLEEP_OPTIONS. For example, 0 becomes the system
     * label, 15000 becomes "15" seconds, 60000 uses the single-minute string, and 120000 becomes 2
     * minutes.
     */
    fun getPostponeSleepLabels(): Array<CharSequence?> =
        arrayOfNulls<CharSequence>(POSTPONE_SLEEP_OPTIONS.size).let {
            for (i in POSTPONE_SLEEP_OPTIONS.indices) {
                if (POSTPONE_SLEEP_OPTIONS[i] == 0L) {
                    it[i] = context.getString(R.string.postpone_sleep_system)
                } else {
                    val seconds = POSTPONE_SLEEP_OPTIONS[i] / 1000
                    if (seconds < 60) {
                        it[i] = context.getString(R.string.seconds, seconds)
                    } else {
                        val minutes = (seconds / 60).toInt()
                        if (minutes == 1) {
                            it[i] = context.getString(R.string.minutes_one)
                        } else {
                            it[i] = context.getString(R.string.minutes, minutes)
                        }
                    }
                }
            }
            it
        }

    fun isSinglePageMode(cid: String?): Boolean =
        newspaperViewPrefs.getBoolean("single_page_mode_cid" + cid, false)

    /**
     * Clearing removes the key instead of storing false, because a missing key already reads as
     * false.
     */
    fun setSinglePageMode(cid: String?, value: Boolean) {
        if (value) {
            newspaperViewPrefs.edit().putBoolean("single_page_mode_cid" + cid, true).apply()
        } else {
            newspaperViewPrefs.edit().remove("single_page_mode_cid" + cid)
                .apply()
        }
    }

    fun setForceDoublePageMode(cid: String?, value: Boolean) {
        if (value) {
            newspaperViewPrefs.edit().putBoolean(
                "force_double_page_mode_cid" + cid,
                true
            ).apply()
        } else {
            newspaperViewPrefs.edit().remove("force_double_page_mode_cid" + cid)
                .apply()
        }
    }

    /**
     * Tries the stored enum name first, then the name in the resource string, and finally falls
     * back to SortOrder.Rate. An invalid name at either step is logged and the next step is used.
     */
    fun getLocalStoreSort(): SortOrder =
        ((if (prefs.contains("localstore_sort") && !TextUtils.isEmpty(prefs.getString("localstore_sort", ""))) {
            runCatching {
                SortOrder.valueOf(prefs.getString("localstore_sort", "")!!)
            }.onFailure { e ->
                Timber.e(e)
            }.getOrNull()
        } else {
            null
        }) ?: runCatching {
            val localStoreSorts = context.getString(R.string.local_store_sort_by)
            SortOrder.valueOf(localStoreSorts)
        }.onFailure { e ->
            Timber.e(e)
        }.getOrNull()) ?: SortOrder.Rate

    /**
     * Show default feed view or LocalStore. Used to change start page.
     */
    fun getUserStartActivity(): String {
        return prefs.getString(
            "user_start_activity",
            if (appConfig.catalogSettings.startScreen == 0) "Newsfeed" else "MyLibrary"
        ).takeIf {
            // Any value outside these four names, including a stored null, falls back to
            // "LocalStore".
            it == "Newsfeed" || it == "MyLibrary" || it == "LocalStore" || it == "MyPublications"
        } ?: "LocalStore"
    }

    /**
     * Whether highlights are shown full screen.
     */
    var showHighlightFullScreen: Boolean = prefs.getBoolean("show_highlight_full_screen", true)

    /**
     * Whether the page view hides the system bars and toolbars.
     */
    var fullScreen: Boolean = prefs.getBoolean("full_screen", false)

    /**
     * Enable/disable single tap zoom.
     */
    var singleTapZoom: Boolean =
        prefs.getBoolean("single_tap_zoom", appConfig.readingSettings.singleTapZoom)

    /**
     * Milliseconds. The default of 300000 equals the last entry in POSTPONE_SLEEP_OPTIONS (5
     * minutes).
     */
    var postponeSleep: Long = prefs.getLong("postpone_sleep", 300000)

    /**
     * Used for books reader.
     */
    var _fontFamily: String = prefs.getString("books_font_family", "default")!!

    val _fontSize: Int = prefs.getInt("books_font_size", 125)
    val _lineHeightMode: Float = prefs.getFloat("books_line_height", LineHeight.MEDIUM.value)

    /**
     * Reading mode used for books reader.
     */
    val _readingMode: String = prefs.getString("books_reading_mode", "day")!!

    /**
     * Spread mode used for books reader.
     */
    val _spreadMode: String = prefs.getString("books_spread_mode", "auto")!!


    /**
     * Text alignment used for books reader
     */
    val _textAlignment: String =
        prefs.getString("books_text_alignment", TextAlignment.LEFT.name)!!


    var showAccordionAuto = prefs.getBoolean("show_accordion_auto", SHOW_ACCORDION_DEFAULT)

    /**
     * Adds keys from src that are neither in dst nor marked as seen in the tips preferences.
     * @param dst Destination collection for missed values
     * @param src Array for checking missed values
     */
    fun addUnseenKeys(dst: MutableList<String>, src: Array<String>) {
        // A key counts as seen when its tips flag is true. Checking dst first means a key repeated
        // in src is added only once.
        if (src.isNotEmpty())  {
            for (key in src) {
                if (!dst.contains(key) && !tipsPrefs.getBoolean(key, false)) {
                    dst.add(key)
                }
            }
        }
    }

    fun setLastHomeFeedToken(token: String?) {
        prefs.edit().putString("last_home_feed_token", token).apply()
    }

    fun getSharedPreferences(name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    companion object {
        // Durations in milliseconds. The value 0 stands for the system setting in
        // getPostponeSleepLabels.
        val POSTPONE_SLEEP_OPTIONS =
            longArrayOf(0, 15000L, 30000L, 60000L, 2 * 60000L, 5 * 60000L)
        // Computed once when the class loads, from the current display density.
        private val SHOW_ACCORDION_DEFAULT = DisplayUtils.density > 3
    }
}
