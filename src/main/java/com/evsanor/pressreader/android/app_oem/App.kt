/*
 * Starts the application process by wiring third-party SDKs and analytics trackers onto one shared
 * component. onCreate makes sure an AppBootstrap singleton exists, then reads the AppComponent and
 * its configuration, whose oemBuildParams decide which SDKs start: each optional one starts only
 * when its key or server string is non-empty or its flag is set. Most initializers end by calling
 * addTracker on component.analyticsTracker, so the order of calls in onCreate is the order
 * trackers are added. onConfigurationChanged later reapplies locale, device info and display
 * density from that same component.
 */
package com.evsanor.pressreader.android.app_oem

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import bg.SessionManager
import com.appsflyer.AppsFlyerLib
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.ui.BrazeDeeplinkHandler
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService
import com.evsanor.pressreader.android.core.analytics.configuration.AnalyticsConfigLoader
import app.model.AppConfig
import app.analytics.OfflineAnalyticsAdapter
import app.analytics.OfflineAnalyticsHolder
import app.config2.AppConfig as EditionsAppConfiguration
import ht.LoggerConfig
import ht.RemoteLogger
import logging.Logger
import app.di2.AppComponent2 as AppComponent
import app.startup.Params as TrackerParams
import display.DisplayUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.analytics2.AnalyticsReporter
import app.analytics2.ComscoreAnalyticsTracker
import app.analytics2.AppDeeplinkHandler
import app.analytics2.AppsFlyerTracker
import app.analytics2.BrazeAnalytics
import app.analytics2.FirebaseAnalyticsTracker
import app.analytics2.NavigationTracker
import app.analytics2.ServiceLinkController
import app.analytics2.SpoorAnalyticsTracker
import app.analytics3.AnalyticsConfig
import app.analytics3.AnalyticsEventListener
import app.analytics3.ServiceAccessor
import pt.LogInitializer
import app.network2.ApiClient
import app.di6.AppBootstrap
import vf.PageTechnology
import app.di7.ServiceLocator
import app.util.PageTechnologyUtils

open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        val trackerParams = TrackerParams()
        // AppBootstrap is created only when none exists yet; if one is already set, it is reused
        // and the freshly built trackerParams is not used.
        if (AppBootstrap.instance == null) {
            AppBootstrap.instance = AppBootstrap(this, trackerParams)
        }
        // component and config come from the same AppComponent, which must already be available once
        // AppBootstrap exists.
        val component = AppComponent.getInstance()
        val config = AppComponent.getInstance().appConfiguration

        // Returns true only for a non-empty Braze API key, after registering the lifecycle
        // listener and the deeplink handler; the result is kept so initEventTracker can decide
        // whether to add the Braze tracker.
        fun initBraze(): Boolean {
            val apiKey = config.oemBuildParams.brazeApiKey

            if (apiKey.isNotEmpty()) {
                registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(true, true))
                BrazeDeeplinkHandler.setBrazeDeeplinkHandler(AppDeeplinkHandler())
                return true
            }
            return false
        }

        val hasBraze = initBraze()

        // The page-technology check and the session SDK both depend on accountId; if
        // initPressReaderSdk throws, the exception leaves onCreate and every later initializer is
        // skipped.
        if (config.oemBuildParams.accountId.isNotEmpty()) {
            initPressReaderSdk(applicationContext, config)
            initSessionSdk(component, config)
        }

        if (config.oemBuildParams.apiClientEnabled) {
            initSpoorApiClient(component)
        }

        if (config.oemBuildParams.comscorePublisherId.isNotEmpty()) {
            initComscore(component, config)
        }

        if (config.oemBuildParams.appsFlyerKey.isNotEmpty()) {
            initAppsFlyer(component, config)
        }

        if (config.oemBuildParams.mirovikServer.isNotEmpty()) {
            initMirovik(component, config)
        }

        // Firebase and navigation trackers are added whatever the build params hold, unlike the
        // conditional SDKs above.
        initAnalytics(component, config)

        initEventTracker(config, component, hasBraze)

        initPushSubscriptions(component, config)

        AppConfig.getConfigSubject()
    }

    /**
     * The publisher client is added to the Comscore configuration before Analytics.start, and only
     * then is the Comscore tracker registered.
     */
    private fun initComscore(component: AppComponent, config: EditionsAppConfiguration) {
        val publisherConfig = PublisherConfiguration.Builder()
            .publisherId(config.oemBuildParams.comscorePublisherId)
            .build()
        Analytics.getConfiguration().addClient(publisherConfig)
        Analytics.getConfiguration().enableImplementationValidationMode()

        Analytics.start(applicationContext)

        component.analyticsTracker.addTracker(ComscoreAnalyticsTracker())

    }

    /**
     * AppsFlyer is initialised with the dev key and no conversion listener, then started, before
     * its tracker is added.
     */
    private fun initAppsFlyer(component: AppComponent, config: EditionsAppConfiguration) {

        val appsFlyerDevKey = config.oemBuildParams.appsFlyerKey
        AppsFlyerLib.getInstance().init(appsFlyerDevKey, null, this)
        AppsFlyerLib.getInstance().start(this)

        component.analyticsTracker.addTracker(
            AppsFlyerTracker(
                component.context,
                component.generalInfo,
                component.serviceManager
            )
        )
    }

    /**
     * An empty topic skips the subscription; any exception from FirebaseMessaging is logged and
     * swallowed, so startup continues.
     */
    private fun initPushSubscriptions(component: AppComponent, config: EditionsAppConfiguration) {
        val contestTopic = config.oemBuildParams.pushTopic
        if (!contestTopic.isEmpty()) {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic(contestTopic)
            } catch (e: Exception) {
                Logger.error(e)
            }
        }
    }

    private fun initAnalytics(component: AppComponent, config: EditionsAppConfiguration) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        component.analyticsTracker.addTracker(
            FirebaseAnalyticsTracker(
                firebaseAnalytics,
                config,
            )
        )

        component.analyticsTracker.addTracker(
            NavigationTracker(
                component.context,
                config,
                component.mirovikController,
                component.serviceManager
            )
        )
    }

    /**
     * The lock on ApiClient keeps a concurrent caller from building a second instance; the Spoor
     * tracker is still added on every call.
     */
    private fun initSpoorApiClient(component: AppComponent) {
        synchronized(ApiClient) {
            if (ApiClient.instance == null) {
                ApiClient.instance = ApiClient(component.context)
            }
        }

        component.analyticsTracker.addTracker(
            SpoorAnalyticsTracker(component.context, component.generalInfo, component.serviceManager)
        )
    }

    /**
     * Logging is configured and initialised before RemoteLogger is created, and key and siteId are
     * written to the settings before load and enable run.
     */
    private fun initMirovik(component: AppComponent, config: EditionsAppConfiguration) {
        LoggerConfig.appName = "pressreader"
        LogInitializer.init()

        // Only the first caller creates RemoteLogger with the mirovik server; later calls keep the
        // original server and only reapply settings.
        synchronized(RemoteLogger::class.java) {
            if (RemoteLogger.instance == null) {
                RemoteLogger.instance = RemoteLogger(
                    component.context,
                    config.oemBuildParams.mirovikServer
                )
            }
        }

        RemoteLogger.settings().key =
            config.oemBuildParams.mirovikKey

        RemoteLogger.settings().siteId =
            config.oemBuildParams.mirovikSiteId

        RemoteLogger.settings().load()

        RemoteLogger.settings().enable()
        RemoteLogger.settings().enabled = true

        RemoteLogger.settings().verbose = true

        // The reporter is given the same mirovikSiteId that was written to the RemoteLogger
        // settings.
        component.analyticsTracker.addTracker(
            AnalyticsReporter(
                component.context,
                config.oemBuildParams.mirovikSiteId
            )
        )
    }

    private fun initPressReaderSdk(
        applicationContext: Context,
        config: EditionsAppConfiguration
    ) {
        // Throws IllegalArgumentException when isSupported returns false for the current
        // PageTechnology.value with the argument 11; appContext is assigned only after this check
        // passes.
        if (!PageTechnologyUtils.isSupported(PageTechnology.value, 11)) {
            throw IllegalArgumentException("Page technology value should be greater than 100")
        }

        ServiceLocator.appContext = applicationContext
    }

    private fun initSessionSdk(
        component: AppComponent,
        config: EditionsAppConfiguration
    ) {
        // Session setup runs only while SessionManager reports it has not started;
        // ServiceLinkController below is added in either case.
        if (!SessionManager.isStarted) {
            with(SessionManager.getTracker()) {
                setAccountGUID(config.oemBuildParams.accountId)
                setRetryCount(11)
                // The new session is created before the stored cutoff is read, so its timestamp
                // can be compared. runBlocking reads the last ping timestamp synchronously on the
                // calling thread. A null cutoff skips the launch. For example, cutoff 1000 with
                // session timestamp 1500 launches tasks(1000), while equal timestamps launch
                // nothing. setSession runs after this check, not after the launched work finishes.
                val session = createSession()
                val storage = getStorage()
                // Work older than the new session is handed to the storage's own scope
                runBlocking { storage.readLastPingTimeStamp() }?.let { cutoff ->
                    if (session.timestamp > cutoff) {
                        storage.scope.launch { storage.tasks(cutoff) }
                    }
                }
                setSession(session)
            }
        }

        val serviceManager = component.serviceManager
        component.analyticsTracker
            .addTracker(ServiceLinkController(serviceManager, config))
    }

    private fun initEventTracker(
        config: EditionsAppConfiguration,
        component: AppComponent,
        hasBraze: Boolean
    ) {
        // The event pipeline is built in dependency order: ServiceAccessor feeds AnalyticsConfig;
        // the offline holder wraps an adapter over databaseHelper; the data service combines them;
        // and the listener receives the same analyticsConfig instance as the data service.
        if (config.appBuild.analyticsEnabled) {
            val serviceAccessor = ServiceAccessor(component.serviceManager)
            val analyticsConfig =
                AnalyticsConfig(this, serviceAccessor, config)
            val offlineAnalytics =
                OfflineAnalyticsHolder(
                    OfflineAnalyticsAdapter(
                        component.databaseHelper
                    )
                )
            val dataService =
                KymAnalyticsDataService(
                    analyticsConfig,
                    component.generalInfo,
                    component.serviceManager,
                    offlineAnalytics
                )
            component.analyticsTracker.addTracker(
                AnalyticsEventListener(
                    analyticsConfig,
                    dataService
                )
            )
        }

        // hasBraze is true only when initBraze found a non-empty key, so the Braze tracker is
        // never added without its lifecycle listener and deeplink handler registered. It is added
        // after the event listener.
        if (hasBraze) {
            val analyticsConfigLoader =
                AnalyticsConfigLoader(component.accountManager)
            val braze = BrazeAnalytics(
                component.context,
                component.serviceManager,
                component.mirovikController,
                analyticsConfigLoader,
                config
            )
            component.analyticsTracker.addTracker(braze)
        }
    }

    /**
     * The configuration is fetched from the AppComponent singleton on each change. The locale is
     * applied first, then device info is refreshed, and then display density is updated from the
     * configuration's context.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val appConfig = AppComponent.getInstance().appConfiguration

        appConfig.applyLocale()
        appConfig.initDeviceInfo()
        DisplayUtils.updateDensity(appConfig.context)
    }
}
