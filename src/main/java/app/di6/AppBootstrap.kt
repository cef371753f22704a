/*
 * Builds and publishes the application's object graph, all inside the constructor. It creates the
 * article injector, stores it in ArticleInjectorHolder and injects it into the entry returned by
 * AppComponent2.getInstance(context); every later component builder reads the injector back from
 * that holder, so the assignment must come first. It then attaches config, analytics, download,
 * ads, sync, sign-in providers, the session profile and an optional API client to that entry, and
 * stores each derived component in a static holder. The result is exposed as appComponent, and the
 * companion lets other code reach it through instance or holder.
 */
package app.di6

import android.content.Context
import android.text.TextUtils
import ralnetia.AccountMigrator
import ralnetia.MigrationStrategy
import app.ads.banner.EmptyAdViewProvider
import advertisement.AdsRepository
import app.analytics.AnalyticsBuilder
import app.analytics.AnalyticsHolder
import app.article5.ArticleViewFactory
import app.articles.holder.HandlerFactory
import app.auth2.FacebookAuth
import app.auth2.GoogleAuth
import app.auth2.LibraryAuthProvider
import app.auth2.PartnerLoginProvider
import app.auth2.TwitterAuth
import app.onboarding3.EmailAuthorization
import app.component.ComponentRegistry
import app.component.RegistryComponentBuilder
import app.analytics2.ConfigConsumer
import app.config2.RemoteConfigHandler
import app.di2.AccessComponentBuilder
import app.di2.AdvertisementFrameworks
import app.di2.AppComponent2
import app.di2.ComponentAccess
import app.di2.ContextModule2
import app.di2.Holders
import app.di2.LibraryComponentBuilder
import app.di2.ServiceComponentBuilder
import app.di2.ServiceInitializer
import app.di3.AppConstants
import app.di3.ConstantsComponentBuilder
import app.di5.Component
import app.di5.ComponentBuilder
import display.DisplayUtils
import app.download.DownloadServiceClient
import app.events.SyncWorkInfo
import app.inject.ArticleInjectorHolder
import app.registry.ModuleBuilder
import app.registry.ModuleRegistry
import app.remote.ApiClient
import app.remote.ApiClientHolder
import app.remoteauth.AuthListener
import app.remotelog.LogListener
import app.remoteservice.ApiService
import app.rx2.EventBus
import app.shell.ContextHolder
import app.startup.Params as TrackerParams
import app.sync.SyncScheduler
import app.sync.SyncTriggerLambda
import app.ui4.Resource
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.AppStartup
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebLinkExtender
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import injection.ApplicationComponentImpl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import onboarding.StatusRepository
import dalsanor.DalsaNorClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Each construction runs every registration, subscription and addProvider call again.
 */
class AppBootstrap(context: Context, trackerParams: TrackerParams) {
    val appComponent: ApplicationComponentImpl

    init {
        // appEntry is force-unwrapped at the injection below, so a null from getInstance(context)
        // throws NullPointerException there.
        val appEntry = AppComponent2.getInstance(context)
        ContextHolder(context)
        // Both advertisement slots get an EmptyAdViewProvider.
        val createArticleInjector = AppComponentBuilder()
            .contextModule(ContextModule2(context))
            .advertisementFrameworks(
                AdvertisementFrameworks(EmptyAdViewProvider(), EmptyAdViewProvider())
            )
            .build()
        // Must be assigned before the builders below, which read ArticleInjectorHolder.injector
        // rather than this local.
        ArticleInjectorHolder.injector = createArticleInjector
        createArticleInjector.injectMainActivity(appEntry!!)
        // Adding the account migrator and starting AppStartup happen under the appEntry lock, so
        // other code that also locks appEntry cannot run between the two steps.
        synchronized(appEntry) {
            appEntry.migrations.add(AccountMigrator(MigrationStrategy.Merge))
            AppStartup.start(AppComponent2.current)
        }

        val createImpl = ServiceComponentBuilder()
            .appComponent(ArticleInjectorHolder.injector)
            .build()
        ServiceInitializer.initializer = createImpl

        val remoteConfigApplier = appEntry.configProvider.get()
        // The subscription is made on every construction, and each update from the repository
        // reaches the RemoteConfigHandler.
        remoteConfigApplier.repository.updates.subscribe(
            ConfigConsumer(RemoteConfigHandler(remoteConfigApplier), 0)
        )
        val createAnalytics = AnalyticsBuilder()
            .appComponent(ArticleInjectorHolder.injector)
            .build()
        AnalyticsHolder.Holder.instance = createAnalytics

        appEntry.articleProvider = ArticleViewFactory()
        appEntry.downloadController = DownloadServiceClient(context)

        // The rich media link extender is set only when appBuild.enabled is true; otherwise the
        // existing value is left unchanged.
        if (appEntry.appConfiguration.appBuild.enabled) {
            val dalsaNorClient = DalsaNorClient(appEntry.serviceManager)
            appEntry.richMediaLinkExtender = KymWebLinkExtender(
                context, dalsaNorClient, appEntry.serviceManager,
            )
        }

        // This migration is added outside the lock, after AppStartup.start has already been
        // called.
        appEntry.migrations.add(StatusRepository(MigrationStrategy.Merge))

        HandlerFactory.create(DisplayUtils.isTablet())

        appEntry.adsRepository = AdsRepository(
            context, appEntry.appConfiguration, appEntry.serviceManager,
        )

        // Schedules sync once, then starts a SyncTriggerLambda for each SyncWorkInfo that is
        // posted later on the event bus.
        SyncScheduler.scheduleSync(context)
        EventBus.instance
            .ofType(SyncWorkInfo::class.java)
            .subscribe(SyncTriggerLambda(context))

        val accountManager = appEntry.accountManager
        // Google sign-in is registered only on a SUCCESS result; missing, outdated or disabled
        // Play Services skip it.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            == ConnectionResult.SUCCESS
        ) {
            accountManager.addProvider(GoogleAuth())
        }
        // TextUtils.isEmpty is true for null or "", so Facebook and Twitter are added only when
        // their app id resource has text. Library, partner and email providers are always added,
        // after any conditional ones.
        if (!TextUtils.isEmpty(context.getString(R.string.facebook_app_id))) {
            accountManager.addProvider(FacebookAuth())
        }
        if (!TextUtils.isEmpty(context.getString(R.string.twitter_app_id))) {
            accountManager.addProvider(TwitterAuth(context))
        }
        accountManager.addProvider(LibraryAuthProvider(context))
        accountManager.addProvider(PartnerLoginProvider())
        accountManager.addProvider(EmailAuthorization(context))

        // Publish the cached profile of the active service, or load it when none is cached
        val sessionManager = appEntry.sessionManager
        val service: Service? = appEntry.serviceManager.currentService
        // With no current service, nothing is published and no fetch starts.
        if (service != null) {
            val userProfile = service.subscription
            if (userProfile != null) {
                sessionManager.getOrCreateSubject(service).onNext(Resource.SuccessResource(userProfile, false))
            } else {
                sessionManager.fetchLicense(service)
            }
        }

        val pref = appEntry.tokenProvider
        val showOnboardingExperimentState =
            appEntry.appConfiguration.onboardingSettings.enabled
        // The flag is rewritten from onboardingSettings.enabled on every start, so an earlier
        // value never survives.
        pref.statePrefs.edit()
            .putBoolean(
                "show_onboarding_experiment_state",
                showOnboardingExperimentState
            ).apply()
        appEntry.tokenProvider.initOnboardingDefaults()

        val url = AppComponent2.getInstance().appConfiguration.oemBuildParams.endpointUrl
        val register = AppComponent2.getInstance().appConfiguration.oemBuildParams.aid
        // Both endpoint URL and aid must be non-empty. For example, a set URL with an empty aid
        // skips the client and its listeners entirely.
        if (url.isNotEmpty() && register.isNotEmpty()) {
            // An existing client is reused. A new one is built only when the holder is null, and
            // it is stored back so later passes reuse it.
            var apiClient = ApiClientHolder.instance
            if (apiClient == null) {
                val build: OkHttpClient = OkHttpClient.Builder()
                    .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .build()
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()

                // Retrofit's baseUrl throws IllegalArgumentException when url is not a valid
                // HTTP(S) URL or its path does not end in "/".
                val retrofit = Retrofit.Builder()
                    .callFactory(build)
                    .baseUrl(url)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .build()
                val apiService = retrofit.create(ApiService::class.java)

                val client = ApiClient(apiService, moshi, register)
                ApiClientHolder.instance = client
                apiClient = client
            }
            // The listeners are registered on every pass, including when an existing client is
            // reused.
            apiClient.register(AuthListener())
            apiClient.register(LogListener())
        }
        // Each builder from here on builds from the same injector and replaces whatever its static
        // holder held before.
        ModuleBuilder()
            .appComponent(ArticleInjectorHolder.injector)
            .build()
            .also { ModuleRegistry.Holder.instance = it }

        LibraryComponentBuilder()
            .appComponent(ArticleInjectorHolder.injector)
            .build()
            .also { Holders.SingletonHolder.instance = it }

        ConstantsComponentBuilder()
            .appComponent(ArticleInjectorHolder.injector)
            .build()
            .also { AppConstants.Holder.instance = it }

        RegistryComponentBuilder()
            .appComponent(ArticleInjectorHolder.injector)
            .build()
            .also { ComponentRegistry.ComponentHolder.component = it }

        ComponentBuilder()
            .appComponent(ArticleInjectorHolder.injector)
            .build()
            .also { Component.ComponentHolder.component = it }

        AccessComponentBuilder()
            .appComponent(ArticleInjectorHolder.injector)
            .build()
            .also { ComponentAccess.ComponentHolder.component = it }

        // Wraps the same appEntry that everything above configured.
        appComponent = ApplicationComponentImpl(appEntry)

        // Each registrar's create() is called once per construction, and the trackers are added in
        // list order.
        trackerParams.trackers.forEach { registrar ->
            appEntry.analyticsTracker.addTracker(registrar.create())
        }
    }

    class ComponentHolder {
        /**
         * Reads the companion's instance at call time. It returns null until instance is assigned,
         * and follows any later replacement.
         */
        fun component(): ApplicationComponentImpl? {
            return instance?.appComponent
        }
    }

    companion object {
        @JvmField
        var instance: AppBootstrap? = null

        @JvmField
        val holder = ComponentHolder()
    }
}
