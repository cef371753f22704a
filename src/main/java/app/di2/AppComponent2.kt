/*
 * Acts as the app-wide service locator. The synchronized getInstance(context) creates one shared
 * instance, whose constructor sets up process-wide state and which then hands out objects through
 * many getters. The constructor plants file logging, wraps the default uncaught-exception handler,
 * sets the RxJava error handler, derives AppConfig.databaseName, registers storage and
 * connectivity receivers, fills the NdRequest server table and subscribes catalog consumers to
 * EventBus. Most getters read a dagger.Lazy field, which makes the object on its first get() and
 * reuses it after that. All these fields are lateinit and must be assigned before any getter is
 * called. Many members expose the same object under different names.
 */
package app.di2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import app.account4.AccountManager
import app.account4.SearchMarker
import app.account4.ServiceSubscriptionCache
import app.ads.banner.AdViewProvider
import advertisement.AdsRepository
import app.analytics4.CompositeAnalyticsTracker
import app.api.NdRequest
import app.article.TranslationController
import app.auth.ServiceRegistrar
import app.catalog.CatalogCache
import app.catalog.CollectionsConsumer
import app.catalog.ServiceResultConsumer
import app.catalog.db.NewspaperCatalogDao
import app.catalog.db.NewspaperCategoryDao
import app.catalog.db.NewspaperCountryDao
import app.catalog.db.NewspaperGroupDao
import app.collection.CollectionCache
import app.config2.AppConfig
import app.config2.AppInfo
import app.config2.AppPreferences
import app.config2.DeviceIdentifier
import app.config2.ConfigMapApplier
import app.core.ErrorListener
import app.download.DownloadController
import app.download2.ResourceUrlDownloader
import app.downloads.DefaultRichMediaLinkExtender
import app.downloads.RichMediaLinkExtender
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.issues3.ProfileRepository
import app.library.actions.OpenNewspaperTask
import app.library2.MyLibraryCatalog
import app.listeners.IdleTimeoutActivity
import app.logging.FileLogTree
import app.navigation.AppNavigator
import app.navigation.NavigationBarController
import app.evlenix.StatisticsSubmitter
import app.rx2.EventBus
import app.search.SearchDatabase
import app.settings3.HotspotManager
import app.ui4.ConnectionRefreshReceiver
import app.ui4.ConnectivityReceiver
import app.ui4.DataStorageHelper
import app.ui4.NetworkUtils
import app.ui4.OrderHelper
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.NotificationHelper
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.StorageUtils
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileTrackingService
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver
import display.DisplayUtils
import javax.net.ssl.SSLContext
import java.security.NoSuchAlgorithmException
import threading.MainThread

/**
 * The constructor uses the Context only for setup in init and never stores it. So appContext and
 * every other lateinit field stays unassigned until something assigns it; reading one before then
 * throws UninitializedPropertyAccessException.
 */
class AppComponent2(context: Context) {
    lateinit var appContext: Context
    lateinit var configApplierProvider: dagger.Lazy<ConfigMapApplier>
    lateinit var settingsController: DataStorageHelper
    lateinit var libraryCatalogProvider: dagger.Lazy<MyLibraryCatalog>
    lateinit var resourceUrlDownloaderProvider: dagger.Lazy<app.download2.ResourceUrlDownloader>
    lateinit var adViewProviderLazy: dagger.Lazy<AdViewProvider>
    lateinit var notificationHelperProvider: dagger.Lazy<NotificationHelper>
    lateinit var appConfigurationProvider: dagger.Lazy<AppConfig>
    lateinit var catalogDaoProvider: dagger.Lazy<NewspaperCatalogDao>
    lateinit var categoryDaoProvider: dagger.Lazy<NewspaperCategoryDao>
    lateinit var navigatorProvider: dagger.Lazy<AppNavigator>
    lateinit var navigationBarControllerProvider: dagger.Lazy<NavigationBarController>
    lateinit var countryDaoProvider: dagger.Lazy<NewspaperCountryDao>
    lateinit var groupDaoProvider: dagger.Lazy<NewspaperGroupDao>
    /**
     * Renames the JVM getter so it does not clash with the getSearchProvider() function below.
     */
    @get:JvmName("searchProviderLazy")
    lateinit var searchProvider: dagger.Lazy<SearchDatabase>
    lateinit var analyticsTracker: CompositeAnalyticsTracker
    lateinit var errorListener: ErrorListener
    /**
     * Renames the JVM getter so it does not clash with the getProfileProvider() function below.
     */
    @get:JvmName("profileProviderLazy")
    lateinit var profileProvider: dagger.Lazy<ProfileTrackingService>
    lateinit var statisticsSubmitterProvider: dagger.Lazy<StatisticsSubmitter>
    lateinit var hotspotProvider: dagger.Lazy<HotspotManager>
    lateinit var translationController: TranslationController
    lateinit var deviceIdentifier: DeviceIdentifier
    lateinit var serviceManagerProvider: dagger.Lazy<ServiceManager>
    lateinit var reachabilityProvider: dagger.Lazy<ServiceReachability>
    lateinit var serviceRegistrarProvider: dagger.Lazy<ServiceRegistrar>
    lateinit var collectionCache: CollectionCache
    lateinit var profileRepositoryProvider: dagger.Lazy<ProfileRepository>
    lateinit var preferencesProvider: dagger.Lazy<AppPreferences>
    lateinit var adsRepository: AdsRepository
    lateinit var sessionManager: ServiceSubscriptionCache
    lateinit var searchMarker: SearchMarker
    lateinit var accountManagerProvider: dagger.Lazy<AccountManager>
    lateinit var appInfoProvider: dagger.Lazy<AppInfo>
    lateinit var configProvider: dagger.Lazy<ConfigMapApplier>
    lateinit var deepLinkProvider: dagger.Lazy<DeepLinkResolver>
    /**
     * One list is shared by migrations and accountSettingsMigrations, so items added through
     * either name show up under both.
     */
    var pendingItems = ArrayList<Any>()
    lateinit var downloadController: DownloadController
    lateinit var storageConfig: ResourceUrlDownloader
    /**
     * Starts as a DefaultRichMediaLinkExtender unless it is reassigned; webLinkExtender reads this
     * field.
     */
    var richMediaLinkExtender: RichMediaLinkExtender = DefaultRichMediaLinkExtender()

    init {
        // The file tree is planted first, so the Timber calls later in init already reach it.
        val fileLogTree = FileLogTree(context)
        timber.log.Timber.plant(fileLogTree)

        // Captures the handler installed so far and hands it to DefaultExceptionHandler, which
        // then becomes the process default.
        val uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(DefaultExceptionHandler(uncaughtExceptionHandler))

        // RxJava routes errors that cannot be delivered to a subscriber to this handler, for the
        // whole process.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(RxErrorLogger.PLUGIN)
        // When smart_edition is true, a package name a.b.c.d yields its third segment c, and a
        // two-segment name a.b yields its last segment b. When it is false, a fixed name is used.
        // The value is set here because dataDirName and the shared preferences file below both
        // read it.
        val parts = context.packageName.split(".")
        AppConfig.databaseName = if (context.resources.getBoolean(R.bool.smart_edition))
            if (parts.size > 2) parts[2] else parts.last()
        else
            "PressReader"

        // Creates the main-looper handler only when none exists, so a handler set earlier is kept.
        if (MainThread.handler == null) {
            MainThread.handler = Handler(Looper.getMainLooper())
        }

        // The receiver is stored in StorageUtils before registration. It listens for media mount
        // and unmount broadcasts on file URIs.
        StorageUtils.appContext = context
        StorageUtils.storageReceiver = ConnectionRefreshReceiver()
        val filter = IntentFilter()
        with(filter) {
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            addDataScheme("file")
        }
        // A failed registration is logged under the DataStorage tag and setup continues. tag()
        // applies only to the next log call, which is why it sits right before e().
        try {
            context.registerReceiver(StorageUtils.storageReceiver, filter)
        } catch (e: Exception) {
            val log = timber.log.Timber.Forest
            log.tag("DataStorage")
            log.e(e)
        }
        // Reads the current storage state now rather than waiting for the first broadcast, and
        // only then sets the data directory name.
        StorageUtils.refreshStorageState()
        StorageUtils.dataDirName = AppConfig.databaseName
        DisplayUtils.init(context)

        // A new PublishSubject is created on each construction, and a PublishSubject gives
        // subscribers only the events emitted after they subscribe.
        NetworkUtils.connectionSubject = io.reactivex.subjects.PublishSubject.create()
        NetworkUtils.forceOffline = context.getResources().getBoolean(R.bool.offline_mode)
        NetworkUtils.appContext = context
        val ifilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // This registration has no try/catch, so an exception here propagates out of the
        // constructor and out of getInstance(context).
        context.registerReceiver(ConnectivityReceiver(), ifilter)
        val serverResolver = NdRequest.serverResolver
        NdRequest.isInstantApp = com.google.android.gms.common.wrappers.InstantApps.isInstantApp(context)
        // Maps server names to paths. Productive comes from the server_path string resource and is
        // the default choice.
        NdRequest.serverUrls.put("Productive", context.getString(R.string.server_path))
        NdRequest.serverUrls.put("test/dq", "test/dq/services")
        NdRequest.serverUrls.put("test/andriip", "test/andriip-dq/services")
        NdRequest.serverUrls.put("test/qa", "test/qa/services")
        NdRequest.currentServer = "Productive"

        val preferences = context.getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
        // Only when debug_mode is stored as true does the saved debug_mode.server_mode replace
        // Productive. If no server mode is saved, Productive is kept.
        if (preferences.getBoolean("debug_mode", false)) {
            NdRequest.currentServer = preferences.getString("debug_mode.server_mode", "Productive")
        }

        try {
            // Probes for TLS support and does not use the returned context. Only on
            // NoSuchAlgorithmException does it call ProviderInstaller.installIfNeeded, whose
            // failures are logged at info level and not rethrown.
            SSLContext.getInstance("TLS")
        } catch (e: NoSuchAlgorithmException) {
            timber.log.Timber.e(e)
            try {
                com.google.android.gms.security.ProviderInstaller.installIfNeeded(context)
            } catch (ex: Exception) {
                val log = timber.log.Timber.Forest
                log.tag("ProviderInstaller")
                log.i(ex)
            }
        }
        // Both subscriptions are kept in CatalogCache.subscriptions. ServicePair events reach
        // CollectionsConsumer.INSTANCE and ServiceFlagChanged events reach
        // ServiceResultConsumer.ON_SUCCESS, both on the computation scheduler.
        val subscriptions = CatalogCache.subscriptions
        subscriptions.add(EventBus.instance.ofType(ServicePair::class.java).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(
            CollectionsConsumer.INSTANCE
        ))
        subscriptions.add(EventBus.instance.ofType(ServiceFlagChanged::class.java).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(
            ServiceResultConsumer.ON_SUCCESS
        ))
    }

    /**
     * Builds a new OrderHelper on each call. Most Lazy fields are resolved now, but
     * profileProvider is passed as the Lazy itself, so the profile service is not resolved here.
     */
    fun createActivityComponent(activity: Activity): OrderHelper {
        return OrderHelper(
            activity,
            catalogDaoProvider.get(),
            hotspotProvider.get(),
            appConfigurationProvider.get(),
            libraryCatalogProvider.get(),
            navigatorProvider.get(),
            notificationHelperProvider.get(),
            analyticsTracker,
            profileProvider,
            accountManagerProvider.get(),
            sessionManager
        )
    }

    fun getAppConfiguration(): AppConfig = appConfigurationProvider.get()
    /**
     * The getter is renamed on the JVM because its default name, getAppConfiguration, would clash
     * with the function above. The same pattern repeats for appInfo, hotspotController, dalraVan,
     * router, settings, serviceManager and tokenProvider.
     */
    val appConfiguration: AppConfig @JvmName("appConfiguration") get() = appConfigurationProvider.get()

    fun getAppInfo(): AppInfo = appInfoProvider.get()
    val appInfo: AppInfo @JvmName("appInfo") get() = appInfoProvider.get()

    fun getProfileProvider(): ProfileTrackingService? = profileProvider.get()

    fun getServiceRegistrar(): app.auth.ServiceRegistrar? {
        return serviceRegistrarProvider.get()
    }

    fun getHotspotController(): HotspotManager = hotspotProvider.get()
    val hotspotController: HotspotManager @JvmName("hotspotController") get() = hotspotProvider.get()

    fun getDalraVan(): MyLibraryCatalog? = libraryCatalogProvider.get()
    val dalraVan: MyLibraryCatalog @JvmName("dalraVan") get() = libraryCatalogProvider.get()

    fun getRouter(): AppNavigator? = navigatorProvider.get()
    val router: AppNavigator @JvmName("router") get() = navigatorProvider.get()

    fun getSettings(): NewspaperCatalogDao? = catalogDaoProvider.get()
    val settings: NewspaperCatalogDao @JvmName("settings") get() = catalogDaoProvider.get()

    val countryDao: NewspaperCountryDao get() = countryDaoProvider.get()

    /**
     * Gets a fresh OrderHelper from createActivityComponent and resolves the navigator. The
     * notification and library Lazy fields are passed unresolved.
     */
    fun createComponent(activity: IdleTimeoutActivity): OpenNewspaperTask {
        return OpenNewspaperTask(
            activity,
            createActivityComponent(activity),
            navigatorProvider.get(),
            notificationHelperProvider,
            libraryCatalogProvider
        )
    }

    fun getStatisticsSubmitter(): StatisticsSubmitter? = statisticsSubmitterProvider.get()

    fun getSearchProvider(): SearchDatabase? = searchProvider.get()

    fun getServiceManager(): ServiceManager = serviceManagerProvider.get()
    val serviceManager: ServiceManager @JvmName("serviceManager") get() = serviceManagerProvider.get()

    fun getTokenProvider(): AppPreferences = preferencesProvider.get()
    val tokenProvider: AppPreferences @JvmName("tokenProvider") get() = preferencesProvider.get()

    // Names the start code (App, AppBootstrap, AppStartup) reads for the fields above.
    val context: Context get() = appContext
    /**
     * These read plain fields directly: deviceIdentifier, settingsController and pendingItems are
     * not wrapped in Lazy.
     */
    val generalInfo: DeviceIdentifier get() = deviceIdentifier
    val mirovikController: HotspotManager get() = hotspotProvider.get()
    val databaseHelper: DataStorageHelper get() = settingsController
    val accountManager: AccountManager get() = accountManagerProvider.get()
    val migrations: ArrayList<Any> get() = pendingItems
    @JvmField
    var articleProvider: Any? = null

    // The same members under the names other callers use.
    val navigationController: AppNavigator @JvmName("navigationController") get() = navigatorProvider.get()
    /**
     * Each alias here reads the same field or Lazy as a member above, so every name returns the
     * same instance once that Lazy has been resolved.
     */
    fun getNavigationController(): AppNavigator = navigatorProvider.get()
    val navigator: AppNavigator get() = navigatorProvider.get()
    fun getNavigationBarController(): NavigationBarController = navigationBarControllerProvider.get()
    val configuration: AppConfig get() = appConfigurationProvider.get()
    val config: AppConfig get() = appConfigurationProvider.get()
    fun appConfig(): AppConfig = appConfigurationProvider.get()
    val deviceInfo: DeviceIdentifier get() = deviceIdentifier
    val dbHelper: DataStorageHelper get() = settingsController
    val dataStorageHelper: DataStorageHelper get() = settingsController
    val webLinkExtender: RichMediaLinkExtender get() = richMediaLinkExtender
    val userSettings: AppPreferences get() = preferencesProvider.get()
    fun getLibrary(): MyLibraryCatalog = libraryCatalogProvider.get()
    val myLibraryCatalog: MyLibraryCatalog get() = libraryCatalogProvider.get()
    val myLibrary: MyLibraryCatalog get() = libraryCatalogProvider.get()
    val libraryCatalog: MyLibraryCatalog get() = libraryCatalogProvider.get()
    fun getAppConfig(): AppConfig = appConfigurationProvider.get()
    val applicationContext: Context get() = appContext
    val serviceReachability: ServiceReachability get() = reachabilityProvider.get()
    val notificationHelper: NotificationHelper get() = notificationHelperProvider.get()
    val navBarController: NavigationBarController get() = navigationBarControllerProvider.get()
    val searchDatabase: SearchDatabase get() = searchProvider.get()
    val categoriesDao: NewspaperCategoryDao get() = categoryDaoProvider.get()
    val accountSettingsMigrations: ArrayList<Any> get() = pendingItems

    /** Gives an article presenter the viewport sizer it picks cover images with. */
    @JvmField val viewerSettingsProvider = javax.inject.Provider { app.reading.widgets.ViewportSizer(appContext, 0, 0) }

    /** Gives a bookmarks feed the viewport sizer its card layouts are picked with. */
    fun inject(source: app.feed.BookmarksSource) {
        // Creates a new ViewportSizer on each call from appContext, so appContext must be assigned
        // before this inject runs.
        source.viewportSizer = app.reading.widgets.ViewportSizer(appContext, 0, 0)
    }

    /** Gives a collection loader the shared collections cache. */
    fun inject(loader: app.collections.CollectionLoader) {
        // Every loader injected this way shares the one collectionCache instance.
        loader.repository = collectionCache
    }

    /** Gives the sign-in dialog the handler its deep links open with. */
    fun inject(dialog: app.auth4.OAuthDialog) {
        // Resolves the deep link Lazy at inject time, creating the resolver on its first use.
        dialog.deepLinkHandler = deepLinkProvider.get()
    }


    //  region STATIC

    companion object {
        /**
         * Holds the single shared component and is null until getInstance(context) first runs.
         * Lint's static-field-leak warning is suppressed for this field.
         */
        @SuppressLint("StaticFieldLeak")
        private var created: AppComponent2? = null

        // Read once the app has started, like getInstance().
        val instance: AppComponent2 @JvmStatic @JvmName("instance") get() = created!!

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AppComponent2? {
            // Because the method is synchronized, threads racing on first use still get one
            // instance. Later calls ignore their context; for example, a second call with another
            // Activity returns the component built from the first context.
            if (created == null) {
                created = AppComponent2(context)
            }
            return created
        }


        @JvmStatic
        @Synchronized
        fun getInstance(): AppComponent2 {
            // Throws NullPointerException if called before getInstance(context); instance, current
            // and get() all follow the same rule.
            return created!!
        }

        val current: AppComponent2 get() = getInstance()

        @JvmStatic
        fun get(): AppComponent2 = getInstance()
    }
//  endregion
}
