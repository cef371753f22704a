/*
 * Builds and holds the application's object graph by hand, in the style of generated Dagger code.
 * The init block wires factories for configuration, storage, networking, catalog, analytics,
 * comments, ads and profile data into providers, and the methods either assign those objects to
 * views, loaders and presenters or return them. Most bindings are wrapped by the private
 * DoubleCheck helper at the end, so each is built on its first get() and the same instance is
 * returned afterwards. A few factories stay unwrapped, and some accessors build a new object on
 * each call. Later factories receive bindings as provider objects, so init must assign each one
 * before the line that passes it on.
 */
package di

import app.account4.AccountManager
import app.account4.ArticlesRepositoryFactory
import app.account4.DependencyProvider
import app.account4.SearchMarker
import app.account4.ServiceSubscriptionCache
import app.account4.UserSubjectRepository
import advertisement.AdsRepository
import advertisement.AdsRepository_Factory as AdsRepositoryFactory
import app.analytics4.AnalyticsTracker
import app.analytics4.CompositeAnalyticsTracker
import app.analytics4.ScreenModelFactory
import app.analytics4.ScreenNamesFactory
import android.content.Context
import app.api.ApiClientProvider
import app.api.ConnectivityChecker
import app.api.ProfileFactoryProvider
import app.api.TrialEligibilityRepository
import app.auth.AuthorizationController
import app.auth.ServiceRegistrar
import app.ads.banner.AdViewProvider
import app.billing2.PurchaseServiceConfig as DqDataSource
import app.billing2.PairProviderFactory
import app.billing2.PurchaseRequestHolder
import app.billing2.ReceiptSyncStarter
import app.bundles.BundlesViewModel
import app.bundles.ServiceProvider as BundlesViewModelFactory
import jk.CacheDataSource
import app.catalog.CatalogFactoryProvider
import app.catalog.ServiceProvider as CatalogServiceFactory
import app.catalog.db.NewspaperCatalogDao as CatalogCache
import app.catalog.db.CatalogCacheProvider
import app.catalog.db.NewspaperCategoryDao
import app.catalog.db.NewspaperCategoryDaoProvider
import app.catalog.db.NewspaperCountryDao
import app.catalog.db.NewspaperCountryDaoProvider
import app.catalog.db.NewspaperGroupDao
import app.catalog.db.NewspaperGroupDaoProvider
import dalravan.DalraVanDependencyProvider
import app.collection.CollectionCache
import app.collection.CollectionCacheProvider
import app.collection.CommentsRepository
import app.collection.Placeholder
import app.collection.PlaceholderProvider
import app.collections.PageSetCollectionLoader
import app.collections.ServiceCollectionLoader
import com.google.gson.Gson
import com.evsanor.pressreader.android.core.NotificationHelper
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileTrackerProvider
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileTrackingService
import com.evsanor.pressreader.android.core.catalog.NightEditionCatalog
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import app.settings3.CommentsProvider
import app.settings3.HotspotManager as CommentsService
import app.config2.AppConfig
import app.config2.AppPreferences
import app.config2.AppInfo as AuthRequest
import app.config2.ContextCoreFactory as AuthRequestFactory
import app.config2.ConfigMapApplier
import app.config2.ContextOnlyFactory
import app.config2.ContextServiceFactory
import app.config2.ContextSettingsStoreFactory
import app.config2.ContextTaskFactory
import app.config2.ContextWrapperFactory
import app.config2.DeviceIdentifier
import app.deeplink.DeepLinkFactory
import app.text.GeneralInfoProvider
import app.download2.ResourceUrlDownloader
import app.download2.ServiceFactory as ResourceUrlDownloaderFactory
import app.core.ErrorListener
import app.core.NonFatalErrorReporter
import app.core.ServiceProvider as NonFatalErrorReporterFactory
import app.factory.AppInfoProvider
import app.factory.ContextProviderFactory
import app.factory.GsonProvider
import app.factory.ResourceProviderFactory
import app.factory.ServiceProviderFactory
import app.feed.BookmarksSource
import app.feed.CategoryFeed
import app.feed.HomeFeed
import app.feed.IssueArticleLoader
import app.feed.ProfileFeedSource
import services.ServiceApi as FeedbackSource
import app.di4.RetrofitServiceHolder as FeedbackService
import app.di2.AdFrameworkProvider
import app.di2.AdvertisementFrameworks
import app.di2.AppComponent2 as AppInjectionTarget
import app.di2.AppModule
import app.di2.ArticleSupplier
import app.di2.ArticleViewInjector
import app.di2.ConfigurationFactory
import app.di2.ContextFactory
import app.di2.ContextModule2
import injection.GeneralInfoProviderFactory
import app.di2.NetworkHelperFactory
import app.di2.GeneralInfoFactory as RequestHelperFactory
import app.di2.ServiceManagerHelperFactory
import app.di2.ServiceMapperFactory
import app.di2.ServiceSupplier
import app.di2.TrackerFactory
import app.di2.TrackerSetFactory
import app.di2.ViewportSupplier
import app.issues3.IssuesRepository
import app.issues3.ProfileRepository
import app.issues3.SourceProviderFactory
import app.issues3.SubscriptionRepository
import dagger.internal.Provider
import dagger.internal.SetFactory
import app.library2.MyLibraryCatalog
import app.library2.ServiceFactory as MyLibraryCatalogFactory
import app.account3.RegistrationConfigParser
import app.account3.UserProfileParser
import app.account3.XmlToGetIssuesMapper
import app.account3.SubscriptionStatusParser as XmlToIssueAccessStatusMapper
import app.account3.XmlToSubscriptionsMapper
import app.account3.ModelProvider as XmlToSubscriptionsMapperFactory
import modules.ApiModule
import app.navigation.AppNavigator
import app.navigation.NavigationBarController
import app.navigation2.DefaultScreenFactory
import app.navigation2.TabBarNavigation
import app.network.executor.PushClient as RequestHelper
import app.network.executor.ServerSelector
import app.notify.NotificationPermission
import app.auth4.OAuthDialog
import app.evlenix.ProviderFactory as EvleNixFactory
import app.evlenix.StatisticsSubmitter
import app.search.SearchDatabase
import app.ui4.ContextHolder
import app.ui4.DataStorageHelper
import app.ui4.ProviderFactory as DataStorageHelperFactory
import app.ui4.ServiceProvider as NotificationHelperFactory
import app.ui4.ProviderFactoryWithSync
import app.ui4.ResourceStrings
import app.ui4.ServiceProvider2 as ServiceReachabilityFactory
import app.ui4.VersionChecker
import session.SessionModule
import app.article.AutoTranslationManager
import app.article.ItemPresenterFactory
import app.article.PresenterFactory
import app.article.TranslationController
import app.banners.TrialPresenter
import app.reading.widgets.ViewportSizer
import app.reading.widgets.ViewportView
import ralnetia.MigrationContext
import app.article4.SmartPopupWindow

/**
 * Takes the modules the bindings are built from. init reads appModule for the context, trackers,
 * search, error, session-cache, server and request bindings. It reads apiModule for Gson and the
 * feedback service, configModule for the ad framework and sessionModule for resourceLocator.
 * viewportSupplier and serviceSupplier supply the viewport, resource-string,
 * notification-permission and context-holder bindings. As ArticleViewInjector, the class exposes
 * inject and get methods that all draw from the fields below.
 */
class AppComponent(
    val appModule: ContextModule2,
    val dataModule: AppModule,
    val sessionModule: SessionModule,
    articleSupplier: ArticleSupplier,
    val configModule: AdvertisementFrameworks,
    viewportSupplier: ViewportSupplier,
    serviceSupplier: ServiceSupplier,
    apiModule: ApiModule
) : ArticleViewInjector {

    /**
     * Source of the application Context for the factories below. It is kept as a plain factory,
     * not a DoubleCheck provider, so no caching is added on top of what ContextFactory returns.
     */
    var contextModule: ContextFactory
    /**
     * Cached AppConfig, the most widely shared binding. It is passed to preferences, storage,
     * settings, the catalog, navigation, comments, ads, error reporting and deep links, and
     * several inject methods read it directly.
     */
    var appConfigProvider: Provider<AppConfig>
    var deviceIdentifierProvider: Provider<DeviceIdentifier>
    var appPreferencesProvider: Provider<AppPreferences>
    var dataStorageHelperProvider: Provider<DataStorageHelper>
    /**
     * Holds one CacheDataSource that settingsProvider and xmlProvider share. profileCacheProvider
     * holds a second, distinct instance used only by ProfileRepository.
     */
    var cacheProvider: Provider<CacheDataSource>
    /**
     * Cached ServiceManager, built from storage, the device id, config and cacheProvider.
     * Reachability, accounts, navigation, the comments repository, ads, the library catalog and
     * others take it, and getServiceManager returns the same instance.
     */
    var settingsProvider: Provider<ServiceManager>
    var gsonProvider: Provider<Gson>
    var catalogServiceFactory: CatalogServiceFactory
    var nightEditionCatalogProvider: Provider<NightEditionCatalog>
    var newspaperGroupDaoProvider: Provider<NewspaperGroupDao>
    var catalogCacheProvider: Provider<CatalogCache>
    var connectivityCheckerProvider: Provider<ConnectivityChecker>
    var serviceReachabilityProvider: Provider<ServiceReachability>
    var accountManagerProvider: Provider<AccountManager>
    var appNavigatorProvider: Provider<AppNavigator>
    var navigationBarControllerProvider: Provider<NavigationBarController>
    /**
     * Kept unwrapped. serviceRegistrarProvider reads it inside its lambda and casts the result to
     * MigrationContext.
     */
    var trackerFactory: TrackerFactory
    var serviceRegistrarProvider: Provider<ServiceRegistrar>
    var notificationHelperProvider: Provider<NotificationHelper>
    var authRequestProvider: Provider<AuthRequest>
    var commentsServiceProvider: Provider<CommentsService>
    var screenModelFactory: ScreenModelFactory
    var trackerSetFactory: TrackerSetFactory
    /**
     * Set of AnalyticsTracker built from the single collection provider trackerSetFactory. It is
     * the only input to the composite analytics tracker.
     */
    var statistics: SetFactory<AnalyticsTracker>
    var analyticsTrackerProvider: Provider<CompositeAnalyticsTracker>
    var autoTranslationManagerProvider: Provider<AutoTranslationManager>
    var serverSelectorProvider: Provider<ServerSelector>
    var resourceUrlProvider: Provider<ResourceUrlDownloader>
    var resourceStringsProvider: Provider<ResourceStrings>
    var notificationPermissionProvider: Provider<NotificationPermission>
    var contextHolderProvider: Provider<ContextHolder>
    var searchDatabaseProvider: Provider<SearchDatabase>
    var errorReporterProvider: Provider<NonFatalErrorReporter>
    var errorListenerProvider: Provider<ErrorListener>
    var serviceSubscriptionCacheProvider: Provider<ServiceSubscriptionCache>
    var generalInfoProvider: Provider<GeneralInfoProvider>
    var apiRequestHelperProvider: Provider<RequestHelper>
    var adsRepositoryProvider: Provider<AdsRepository>
    var contextWrapperFactory: ContextWrapperFactory
    var feedbackServiceProvider: Provider<FeedbackService>
    var feedbackSourceProvider: Provider<FeedbackSource>
    var articlesRepositoryFactory: ArticlesRepositoryFactory
    var searchMarkerProvider: Provider<SearchMarker>
    var libraryCatalogProvider: Provider<MyLibraryCatalog>
    /**
     * ViewportSizer from ConfigurationFactory, read only by getViewport. It is a separate cached
     * instance from catalogRepository.
     */
    var theme: Provider<ViewportSizer>
    /**
     * ViewportSizer from ContextProviderFactory. The article navigator, comments, summary, menu
     * and reader injections all read this binding, so they share one instance.
     */
    var catalogRepository: Provider<ViewportSizer>
    var bundlesViewModelProvider: Provider<BundlesViewModel>
    var apiClientProvider: ApiClientProvider
    var statisticsSubmitterProvider: Provider<StatisticsSubmitter>
    var translationControllerProvider: Provider<TranslationController>
    var collectionCacheProvider: Provider<CollectionCache>
    var commentsRepositoryProvider: Provider<CommentsRepository>
    var placeholderProvider: Provider<Placeholder>
    /**
     * Unwrapped ad framework factory over configModule and appConfigProvider. Only
     * injectMainActivity uses it, through a Lazy; the other ad view consumers call
     * AdFrameworkProvider.provideAdFramework directly.
     */
    var adFrameworkProvider: AdFrameworkProvider
    var newspaperCountryDaoProvider: Provider<NewspaperCountryDao>
    var newspaperCategoryDaoProvider: Provider<NewspaperCategoryDao>
    var profileTrackingProvider: Provider<ProfileTrackingService>
    var billingProvider: Provider<ReceiptSyncStarter>
    /**
     * Second CacheDataSource binding, separate from cacheProvider, consumed only by
     * ProfileRepository.
     */
    var profileCacheProvider: Provider<CacheDataSource>
    var userProfileParserProvider: Provider<UserProfileParser>
    var registrationConfigParserProvider: Provider<RegistrationConfigParser>
    var repositoryProvider: Provider<ProfileRepository>
    var configMapApplierProvider: Provider<ConfigMapApplier>
    /**
     * Unwrapped factory. injectMainActivity hands it out as a Lazy, which builds the value on its
     * first get and keeps it.
     */
    var deepLinkFactory: DeepLinkFactory
    /**
     * PurchaseRequestHolder built on apiRequestHelperProvider. Its only consumer is xmlProvider's
     * factory.
     */
    var feedbackApi: Provider<PurchaseRequestHolder>
    /**
     * Unwrapped, built from sessionModule and settingsProvider. xmlProvider reads it through a
     * lambda that casts its value to TrialEligibilityRepository.
     */
    var resourceLocator: ResourceProviderFactory
    /**
     * Mapper from a dependency-free holder. xmlProvider is its only consumer.
     */
    var entitlementsProvider: Provider<XmlToSubscriptionsMapper>
    /**
     * SubscriptionRepository assembled from purchase requests, the shared cache, trial
     * eligibility, the entitlement mapper and config. TrialPresenter receives it as its
     * campaignLoader.
     */
    var xmlProvider: Provider<SubscriptionRepository>

    /**
     * Each factory receives earlier providers as objects, so a binding must be assigned before the
     * line that passes it. Provider lambdas read the fields they name only when first invoked, not
     * during init. Wrapping a factory in DoubleCheck only records it, so no DoubleCheck-wrapped
     * service is constructed here.
     */
    init {
        this.contextModule = ContextFactory(appModule)
        // Needs only the context. It is assigned first because preferences, storage, settings and
        // most later bindings take it.
        this.appConfigProvider = DoubleCheck.provider(ContextOnlyFactory(contextModule))
        this.deviceIdentifierProvider = DoubleCheck.provider(ContextTaskFactory(contextModule))
        this.appPreferencesProvider = DoubleCheck.provider(
            ContextServiceFactory(
                contextModule,
                appConfigProvider,
                deviceIdentifierProvider
            )
        )
        // The storage helper sits on preferences, the device id and config. It backs
        // settingsProvider, the newspaper group DAO and the search database.
        this.dataStorageHelperProvider = DoubleCheck.provider(
            DataStorageHelperFactory(
                contextModule,
                appPreferencesProvider,
                deviceIdentifierProvider,
                appConfigProvider
            )
        )
        // A new CacheDataSource is created on the first get and then shared.
        this.cacheProvider = DoubleCheck.provider(Provider { CacheDataSource() })
        // Needs all five earlier bindings, including cacheProvider, so it cannot move above any of
        // them.
        this.settingsProvider = DoubleCheck.provider(
            ProviderFactoryWithSync(
                contextModule,
                dataStorageHelperProvider,
                deviceIdentifierProvider,
                appConfigProvider,
                cacheProvider
            )
        )
        // Gson comes from apiModule. It feeds the catalog service factory and the feedback
        // service.
        this.gsonProvider = DoubleCheck.provider(GsonProvider(apiModule))
        this.catalogServiceFactory = CatalogServiceFactory(contextModule, gsonProvider, 0)
        this.nightEditionCatalogProvider = DoubleCheck.provider(CatalogFactoryProvider(catalogServiceFactory, 0))
        this.newspaperGroupDaoProvider = DoubleCheck.provider(NewspaperGroupDaoProvider(dataStorageHelperProvider))
        // The catalog cache combines settings, the night edition catalog, config and the group
        // DAO. getNewspaperCatalogDao and the main activity's catalogDaoProvider both resolve to
        // this one instance.
        this.catalogCacheProvider = DoubleCheck.provider(
            CatalogCacheProvider(
                settingsProvider,
                nightEditionCatalogProvider,
                appConfigProvider,
                newspaperGroupDaoProvider
            )
        )
        // ConnectivityChecker built over config alone. Its only consumer is
        // serviceReachabilityProvider.
        this.connectivityCheckerProvider = DoubleCheck.provider(ProfileFactoryProvider(appConfigProvider))
        // Reachability combines connectivity and settings. Navigation, the comments service, the
        // article repository factory, the API client and the translation controller all take it.
        this.serviceReachabilityProvider = DoubleCheck.provider(
            ServiceReachabilityFactory(
                connectivityCheckerProvider,
                settingsProvider
            )
        )
        // Account manager built from context and settings. DefaultScreenFactory inside the
        // navigator lambda reads it, and getSearchRepository returns it.
        this.accountManagerProvider = DoubleCheck.provider(
            DependencyProvider(
                contextModule,
                settingsProvider
            )
        )
        this.appNavigatorProvider = DoubleCheck.provider(
            Provider {
                // Runs when the navigator is first requested: each dependency's get() happens
                // then, and a new DefaultScreenFactory is made for that single navigator instance.
                // The concrete app.navigation2 type is stored under the field's AppNavigator type
                // through DoubleCheck's unchecked cast.
                app.navigation2.AppNavigator(
                    contextModule.get(),
                    appConfigProvider.get(),
                    settingsProvider.get(),
                    serviceReachabilityProvider.get(),
                    DefaultScreenFactory(appConfigProvider.get(), accountManagerProvider.get())
                )
            }
        )
        this.navigationBarControllerProvider =
            DoubleCheck.provider(Provider {
                // Casts the cached navigator back to the concrete app.navigation2 type that
                // TabBarNavigation takes. The lambda above is what puts that type in the provider.
                TabBarNavigation(appConfigProvider.get(), appNavigatorProvider.get() as app.navigation2.AppNavigator)
            })
        this.trackerFactory = TrackerFactory(appModule)
        this.serviceRegistrarProvider = DoubleCheck.provider(
            Provider {
                // Built on first get from preferences, the device id, settings, and the tracker
                // factory's value cast to MigrationContext. AuthorizationController and the main
                // activity share the instance.
                ServiceRegistrar(
                    appPreferencesProvider.get(),
                    deviceIdentifierProvider.get(),
                    settingsProvider.get(),
                    trackerFactory.get() as MigrationContext
                )
            }
        )
        // Dependency-free holder factory. DoubleCheck caches the first instance it produces.
        this.notificationHelperProvider = DoubleCheck.provider(NotificationHelperFactory.InstanceHolder.INSTANCE)
        // AuthRequest built from context and settings. It feeds the comments service and the
        // config map applier.
        this.authRequestProvider = DoubleCheck.provider(AuthRequestFactory(contextModule, settingsProvider))
        // The comments service needs reachability, config, preferences, notifications and the auth
        // request, so all of these are assigned above it. screenModelFactory, the translation
        // controller and the main activity's hotspotProvider take it.
        this.commentsServiceProvider = DoubleCheck.provider(
            CommentsProvider(
                contextModule,
                serviceReachabilityProvider,
                appConfigProvider,
                appPreferencesProvider,
                notificationHelperProvider,
                authRequestProvider
            )
        )
        this.screenModelFactory = ScreenModelFactory(commentsServiceProvider)
        // Combines appModule with screenModelFactory. It is the single collection provider for the
        // set below.
        this.trackerSetFactory = TrackerSetFactory(appModule, screenModelFactory)
        // Set of analytics trackers feeding the composite tracker
        val builder = SetFactory.builder<AnalyticsTracker>(0, 1)
        builder.addCollectionProvider(trackerSetFactory)
        this.statistics = builder.build()
        // The composite tracker is built from statistics. Everything that reads
        // analyticsTrackerProvider, such as item presenters, the version checker and the main
        // activity, therefore sees only the trackers collected above.
        this.analyticsTrackerProvider = DoubleCheck.provider(ScreenNamesFactory(statistics))
        // Auto-translation reads analyticsTrackerProvider, so it has to follow that assignment.
        // translationControllerProvider in turn takes this provider.
        this.autoTranslationManagerProvider = DoubleCheck.provider(
            ItemPresenterFactory(
                appConfigProvider,
                appPreferencesProvider,
                analyticsTrackerProvider
            )
        )
        // Server selector built from appModule and context. apiRequestHelperProvider takes it.
        this.serverSelectorProvider = DoubleCheck.provider(DalraVanDependencyProvider(appModule, contextModule))
        // ResourceUrlDownloader built from context, the device id and settings.
        // getResourceUrlDownloader returns it, and the main activity receives it as a Lazy.
        this.resourceUrlProvider = DoubleCheck.provider(
            ResourceUrlDownloaderFactory(
                contextModule,
                deviceIdentifierProvider,
                settingsProvider
            )
        )
        // Resource strings, the notification permission and the context holder all come from
        // serviceSupplier together with the context. Resource strings also feed deepLinkFactory
        // and the OAuth dialog's resolver.
        this.resourceStringsProvider = DoubleCheck.provider(
            ResourceProviderFactory(
                serviceSupplier,
                contextModule,
                1
            )
        )
        this.notificationPermissionProvider = DoubleCheck.provider(
            NetworkHelperFactory(
                serviceSupplier,
                contextModule
            )
        )
        this.contextHolderProvider = DoubleCheck.provider(
            ServiceProviderFactory(
                serviceSupplier,
                contextModule,
                1
            )
        )
        // The search database builds on the storage helper. Only the main activity receives it, as
        // a Lazy.
        this.searchDatabaseProvider = DoubleCheck.provider(ServiceMapperFactory(appModule, dataStorageHelperProvider))
        this.errorReporterProvider = DoubleCheck.provider(NonFatalErrorReporterFactory(appConfigProvider))
        // Wraps the non-fatal error reporter, which reads only config. The same DependencyProvider
        // class built the account manager with other arguments; this field's ErrorListener type is
        // applied through DoubleCheck's unchecked cast.
        this.errorListenerProvider = DoubleCheck.provider(DependencyProvider(appModule, errorReporterProvider))
        // ServiceSubscriptionCache built from appModule, context and settings. The bundles view
        // model, the article details view and the main activity's sessionManager all use it.
        this.serviceSubscriptionCacheProvider = DoubleCheck.provider(
            ServiceManagerHelperFactory(
                appModule,
                contextModule,
                settingsProvider
            )
        )
        // General info takes no provider inputs. It must precede apiRequestHelperProvider and
        // billingProvider, which both take it.
        this.generalInfoProvider = DoubleCheck.provider(GeneralInfoProviderFactory(appModule, 0))
        // The push client needs general info and the server selector. The issues repository,
        // billing and the purchase request holder all go through it.
        this.apiRequestHelperProvider = DoubleCheck.provider(
            RequestHelperFactory(appModule, contextModule, generalInfoProvider, serverSelectorProvider)
        )
        // Ads repository built from context, config and settings. The main activity,
        // ArticleDetailsView and getAdsRepository share it.
        this.adsRepositoryProvider = DoubleCheck.provider(
            AdsRepositoryFactory(
                contextModule,
                appConfigProvider,
                settingsProvider
            )
        )
        this.contextWrapperFactory = ContextWrapperFactory(contextModule)
        // The feedback service needs apiModule, context, the device id and Gson.
        // feedbackSourceProvider is built from that service, and the article repository factory
        // below consumes the source.
        this.feedbackServiceProvider = DoubleCheck.provider(
            AppInfoProvider(apiModule, contextModule, deviceIdentifierProvider, gsonProvider)
        )
        this.feedbackSourceProvider = DoubleCheck.provider(ServiceProviderFactory(apiModule, feedbackServiceProvider, 0))
        // The factory is kept as a field and then wrapped on the next line, so searchMarkerProvider
        // is produced through it.
        this.articlesRepositoryFactory = ArticlesRepositoryFactory(
            contextWrapperFactory,
            feedbackSourceProvider,
            settingsProvider,
            serviceReachabilityProvider
        )
        this.searchMarkerProvider = DoubleCheck.provider(articlesRepositoryFactory)
        // Library catalog built from settings alone. deepLinkFactory, the OAuth dialog's resolver
        // and the main activity read it.
        this.libraryCatalogProvider = DoubleCheck.provider(MyLibraryCatalogFactory(settingsProvider))
        this.theme =
            DoubleCheck.provider(ConfigurationFactory(viewportSupplier, contextModule))
        this.catalogRepository =
            DoubleCheck.provider(ContextProviderFactory(viewportSupplier, contextModule, 1))
        // Bundles view model over the subscription cache. ArticleDetailsView receives it as its
        // articleDataSource.
        this.bundlesViewModelProvider = DoubleCheck.provider(
            BundlesViewModelFactory(
                contextModule,
                serviceSubscriptionCacheProvider
            )
        )
        // Plain ApiClientProvider over reachability, with no caching added. EvleNixFactory
        // receives it to build the statistics submitter.
        this.apiClientProvider = ApiClientProvider(serviceReachabilityProvider)
        this.statisticsSubmitterProvider = DoubleCheck.provider(
            EvleNixFactory(apiClientProvider, 0)
        )
        // The translation controller takes reachability, the comments service, config and
        // auto-translation. The main activity and ArticleDetailsView get the same instance.
        this.translationControllerProvider = DoubleCheck.provider(
            PresenterFactory(serviceReachabilityProvider, commentsServiceProvider, appConfigProvider, autoTranslationManagerProvider)
        )
        // Holder factories for the collection cache, placeholder, country DAO and category DAO
        // take no inputs. DoubleCheck still caches their first result.
        this.collectionCacheProvider = DoubleCheck.provider(CollectionCacheProvider.InstanceHolder.INSTANCE)
        // CommentsRepository is made once from settings. AddCommentView and BaseCommentsThreadView
        // share it.
        this.commentsRepositoryProvider = DoubleCheck.provider(Provider { CommentsRepository(settingsProvider.get()) })
        this.placeholderProvider = DoubleCheck.provider(PlaceholderProvider.InstanceHolder.INSTANCE)
        this.adFrameworkProvider = AdFrameworkProvider(configModule, appConfigProvider)
        this.newspaperCountryDaoProvider = DoubleCheck.provider(NewspaperCountryDaoProvider.Holder.INSTANCE)
        this.newspaperCategoryDaoProvider = DoubleCheck.provider(NewspaperCategoryDaoProvider.Holder.INSTANCE)
        // Profile tracking is built from context alone and handed to the main activity as a Lazy.
        this.profileTrackingProvider = DoubleCheck.provider(ProfileTrackerProvider(contextModule))
        // ReceiptSyncStarter built from the push client and general info. ProfileRepository below
        // takes it as its first argument.
        this.billingProvider = DoubleCheck.provider(PairProviderFactory(apiRequestHelperProvider, generalInfoProvider))
        this.profileCacheProvider = DoubleCheck.provider(Provider { CacheDataSource() })
        // The two parsers, like profileCacheProvider above, are each created once on first get and
        // used only by ProfileRepository.
        this.userProfileParserProvider = DoubleCheck.provider(Provider { UserProfileParser() })
        this.registrationConfigParserProvider = DoubleCheck.provider(Provider { RegistrationConfigParser() })
        // Resolves all four inputs on first get. TrialPresenter's purchaseManager and the main
        // activity's profileRepositoryProvider share the result.
        this.repositoryProvider = DoubleCheck.provider(
            Provider {
                ProfileRepository(billingProvider.get(), profileCacheProvider.get(), userProfileParserProvider.get(), registrationConfigParserProvider.get())
            }
        )
        // Config map applier built from context, config and the auth request. The main activity
        // receives it twice, as configApplierProvider and as configProvider.
        this.configMapApplierProvider =
            DoubleCheck.provider(
                ContextSettingsStoreFactory(contextModule, appConfigProvider, authRequestProvider)
            )
        this.deepLinkFactory = DeepLinkFactory(appConfigProvider, libraryCatalogProvider, resourceStringsProvider)
        this.feedbackApi =
            DoubleCheck.provider(EvleNixFactory.forPurchaseRequestHolder(apiRequestHelperProvider))
        this.resourceLocator = ResourceProviderFactory(sessionModule, settingsProvider, 0)
        this.entitlementsProvider = DoubleCheck.provider(XmlToSubscriptionsMapperFactory.Holder.INSTANCE)
        // The resourceLocator read is wrapped in a Provider lambda, so its cast to
        // TrialEligibilityRepository runs only when that lambda is invoked, not during init.
        this.xmlProvider = DoubleCheck.provider(
            SourceProviderFactory.create(
                feedbackApi,
                cacheProvider,
                Provider { resourceLocator.get() as TrialEligibilityRepository },
                entitlementsProvider,
                appConfigProvider
            )
        )
    }

    /**
     * Sets the shared ViewportSizer from catalogRepository as layoutManager. The category, home,
     * profile and bookmarks injections receive the same instance.
     */
    public override fun injectArticleNavigator(to: IssueArticleLoader) {
        to.layoutManager = catalogRepository.get()
    }

    /**
     * ServiceCollectionLoader and PageSetCollectionLoader both get the single cached collection
     * cache.
     */
    public override fun injectArticleShareDialog(to: ServiceCollectionLoader) {
        to.repository = collectionCacheProvider.get()
    }

    /**
     * subscriptionService reads the cacheManager property, which is getCacheManager, so each
     * injection gets a new TrialEligibilityRepository over the cached ServiceManager.
     * campaignLoader and purchaseManager are the cached subscription and profile repositories.
     */
    public override fun injectArticleLoader(to: TrialPresenter) {
        to.subscriptionService = cacheManager
        to.campaignLoader = xmlProvider.get()
        to.purchaseManager = repositoryProvider.get()
    }

    public override fun injectViewportView(to: ViewportView) {
        to.placeholder = placeholderProvider.get()
    }

    /**
     * The popup shares the collection cache with the loaders and the tools block.
     */
    public override fun injectPageRenderer(to: SmartPopupWindow) {
        to.collectionCache = collectionCacheProvider.get()
        to.appSettings = appConfigProvider.get()
    }

    /**
     * VersionChecker gets the cached preferences and the composite analytics tracker built from
     * the tracker set.
     */
    public override fun injectAdBlock(to: VersionChecker) {
        to.preferences = appPreferencesProvider.get()
        to.analyticsTracker = analyticsTrackerProvider.get()
    }

    public override fun injectAddCommentView(to: AddCommentView) {
        to.poster = commentsRepositoryProvider.get()
    }

    public override fun injectArticleComments(to: CategoryFeed) {
        to.loader = catalogRepository.get()
    }

    /**
     * Reads four cached bindings. The first call builds any that do not exist yet, including
     * ServiceManager and its whole dependency chain.
     */
    public override fun injectArticleToolsBlock(to: ArticleToolsBlock) {
        to.collectionsService = collectionCacheProvider.get()
        to.config = appConfigProvider.get()
        to.userSettings = appPreferencesProvider.get()
        to.serviceManager = settingsProvider.get()
    }

    public override fun injectArticleSummary(to: ProfileFeedSource) {
        to.viewportSizer = catalogRepository.get()
    }

    /**
     * Values assigned with get() are built now, along with their dependencies; values wrapped with
     * DoubleCheck.lazy are built on the Lazy's first get. Because the wrapped providers are
     * already cached, a Lazy and a direct get() of the same binding return one instance, so
     * configApplierProvider and configProvider resolve to the same applier. Lazy wrappers over the
     * unwrapped adFrameworkProvider and deepLinkFactory keep their first result for that Lazy
     * only.
     */
    public fun injectMainActivity(injector: AppInjectionTarget) {
        // The context comes straight from the static ContextFactory.provideContext on appModule,
        // not through contextModule.
        injector.appContext = ContextFactory.provideContext(appModule)
        injector.configApplierProvider = DoubleCheck.lazy(configMapApplierProvider)
        injector.settingsController = dataStorageHelperProvider.get()
        injector.libraryCatalogProvider = DoubleCheck.lazy(libraryCatalogProvider)
        injector.resourceUrlDownloaderProvider = DoubleCheck.lazy(resourceUrlProvider)
        injector.adViewProviderLazy = DoubleCheck.lazy(adFrameworkProvider)
        injector.notificationHelperProvider = DoubleCheck.lazy(notificationHelperProvider)
        injector.appConfigurationProvider = DoubleCheck.lazy(appConfigProvider)
        injector.catalogDaoProvider = DoubleCheck.lazy(catalogCacheProvider)
        injector.categoryDaoProvider = DoubleCheck.lazy(newspaperCategoryDaoProvider)
        injector.navigatorProvider = DoubleCheck.lazy(appNavigatorProvider)
        injector.navigationBarControllerProvider = DoubleCheck.lazy(navigationBarControllerProvider)
        injector.countryDaoProvider = DoubleCheck.lazy(newspaperCountryDaoProvider)
        injector.groupDaoProvider = DoubleCheck.lazy(newspaperGroupDaoProvider)
        injector.searchProvider = DoubleCheck.lazy(searchDatabaseProvider)
        // Forces the composite tracker, and the tracker set behind it, to be built during this
        // injection.
        injector.analyticsTracker = analyticsTrackerProvider.get()
        injector.errorListener = errorListenerProvider.get()
        injector.profileProvider = DoubleCheck.lazy(profileTrackingProvider)
        injector.statisticsSubmitterProvider = DoubleCheck.lazy(statisticsSubmitterProvider)
        injector.hotspotProvider = DoubleCheck.lazy(commentsServiceProvider)
        injector.translationController = translationControllerProvider.get()
        injector.deviceIdentifier = deviceIdentifierProvider.get()
        injector.serviceManagerProvider = DoubleCheck.lazy(settingsProvider)
        injector.reachabilityProvider = DoubleCheck.lazy(serviceReachabilityProvider)
        injector.serviceRegistrarProvider = DoubleCheck.lazy(serviceRegistrarProvider)
        injector.collectionCache = collectionCacheProvider.get()
        injector.profileRepositoryProvider = DoubleCheck.lazy(repositoryProvider)
        injector.preferencesProvider = DoubleCheck.lazy(appPreferencesProvider)
        injector.adsRepository = adsRepositoryProvider.get()
        injector.sessionManager = serviceSubscriptionCacheProvider.get()
        injector.searchMarker = searchMarkerProvider.get()
        injector.accountManagerProvider = DoubleCheck.lazy(accountManagerProvider)
        injector.appInfoProvider = DoubleCheck.lazy(authRequestProvider)
        injector.configProvider = DoubleCheck.lazy(configMapApplierProvider)
        injector.deepLinkProvider = DoubleCheck.lazy(deepLinkFactory)
    }

    /**
     * AuthorizationController gets the cached registrar, settings, device id, preferences and
     * navigator. The navigator arrives as the app.navigation2 instance, typed as AppNavigator.
     */
    public override fun injectDownloadDialog(to: AuthorizationController) {
        to.serviceRegistrar = serviceRegistrarProvider.get()
        to.serviceManager = settingsProvider.get()
        to.deviceIdentifier = deviceIdentifierProvider.get()
        to.appPreferences = appPreferencesProvider.get()
        to.appNavigator = appNavigatorProvider.get()
    }

    /**
     * Not cached. Every call, including each read of the cacheManager property in
     * injectArticleLoader, wraps the cached ServiceManager in a new TrialEligibilityRepository.
     */
    public override fun getCacheManager(): TrialEligibilityRepository {
            val manager: ServiceManager = settingsProvider.get()
            return TrialEligibilityRepository(manager)
        }

    /**
     * Builds a new DeepLinkResolver on each injection. It uses the cached config, library catalog
     * and resource strings, the same three values deepLinkFactory receives, plus a new
     * app.startup2.Placeholder.
     */
    public override fun injectSearchHighlighter(to: OAuthDialog) {
        to.deepLinkHandler = DeepLinkResolver(
            appConfigProvider.get(),
            libraryCatalogProvider.get(),
            resourceStringsProvider.get(),
            app.startup2.Placeholder()
        )
    }

    /**
     * Mixes cached bindings with objects made per call. The ad framework and UserSubjectRepository
     * are new on every injection, while the data source, subscription cache, submitter, ads
     * repository and translation controller are shared.
     */
    public override fun injectArticleDetailsView(to: ArticleDetailsView) {
        // The ad framework is created through the static provider on every injection, using the
        // current app config. It is not read from adFrameworkProvider.
        to.adViewFactory = AdFrameworkProvider.provideAdFramework(
            configModule,
            appConfigProvider.get()
        )
        to.articleDataSource = bundlesViewModelProvider.get()
        to.userRepository = UserSubjectRepository(ContextFactory.provideContext(appModule))
        to.articleSourceProvider = serviceSubscriptionCacheProvider.get()
        // The analyticsTracker field receives the StatisticsSubmitter instance, not the composite
        // tracker from analyticsTrackerProvider.
        to.analyticsTracker = statisticsSubmitterProvider.get()
        to.adPlacementController = adsRepositoryProvider.get()
        to.languageRepository = translationControllerProvider.get()
    }

    public override fun injectArticleTranslator(to: PageSetCollectionLoader) {
        to.repository = collectionCacheProvider.get()
    }

    public override fun injectArticleMenu(to: HomeFeed) {
        to.loader = catalogRepository.get()
    }

    /**
     * The thread view shares the comments repository with AddCommentView and reads the cached
     * config.
     */
    public override fun injectCommentsThreadView(to: BaseCommentsThreadView) {
        to.repository = commentsRepositoryProvider.get()
        to.appConfig = appConfigProvider.get()
    }

    public override fun injectArticleReader(to: BookmarksSource) {
        to.viewportSizer = catalogRepository.get()
    }

    /**
     * Not cached. Each call builds a new data source from config, the push client, the device id
     * and context, plus new XML mappers, and wraps them in a new IssuesRepository; only the inputs
     * are shared.
     */
    public override fun getIssuesRepository(): IssuesRepository {
            val dqDataSource: DqDataSource = DqDataSource(
                appConfigProvider.get(),
                apiRequestHelperProvider.get(),
                deviceIdentifierProvider.get(),
                ContextFactory.provideContext(appModule)
            )
            return IssuesRepository(dqDataSource, XmlToGetIssuesMapper(), XmlToIssueAccessStatusMapper())
        }

    /**
     * Each get accessor below returns the cached instance of its binding, so callers share it with
     * the injected classes. getAdViewProvider and getContext are the exceptions; they call static
     * factories on each call.
     */
    public override fun getAppPreferences(): AppPreferences = appPreferencesProvider.get()

    public override fun getDeviceIdentifier(): DeviceIdentifier = deviceIdentifierProvider.get()

    public override fun getResourceUrlDownloader(): ResourceUrlDownloader = resourceUrlProvider.get()

    public override fun getServiceSubscriptionCache(): ServiceSubscriptionCache = serviceSubscriptionCacheProvider.get()

    public override fun getAnalyticsTracker(): CompositeAnalyticsTracker = analyticsTrackerProvider.get()

    public override fun getAutoTranslationManager(): AutoTranslationManager = autoTranslationManagerProvider.get()

    public override fun getDataStorageHelper(): DataStorageHelper = dataStorageHelperProvider.get()

    public override fun getPushClient(): RequestHelper = apiRequestHelperProvider.get()

    public override fun getServiceManager(): ServiceManager = settingsProvider.get()

    public override fun getNotificationPermission(): NotificationPermission = notificationPermissionProvider.get()

    public override fun getServiceRegistrar(): ServiceRegistrar = serviceRegistrarProvider.get()

    public override fun getResourceStrings(): ResourceStrings = resourceStringsProvider.get()

    public override fun getLibraryCatalog(): MyLibraryCatalog = libraryCatalogProvider.get()

    public override fun getServerSelector(): ServerSelector = serverSelectorProvider.get()

    public override fun getNewspaperCatalogDao(): CatalogCache = catalogCacheProvider.get()

    public override fun getAdsRepository(): AdsRepository = adsRepositoryProvider.get()

    /**
     * Builds on every call from configModule and the config read at that moment, not through
     * adFrameworkProvider.
     */
    public override fun getAdViewProvider(): AdViewProvider = AdFrameworkProvider.provideAdFramework(
            configModule,
            appConfigProvider.get()
        )

    public override fun getAppNavigator(): AppNavigator = appNavigatorProvider.get()

    /**
     * Returns the theme binding's ViewportSizer, not the catalogRepository instance that the
     * inject methods use.
     */
    public override fun getViewport(): ViewportSizer = theme.get()

    /**
     * Returns the cached AccountManager.
     */
    public override fun getSearchRepository(): AccountManager = accountManagerProvider.get()

    /**
     * Returns the cached AppConfig.
     */
    public override fun getAccountManager(): AppConfig = appConfigProvider.get()

    public override fun getContextHolder(): ContextHolder = contextHolderProvider.get()

    public override fun getHotspotManager(): CommentsService = commentsServiceProvider.get()

    /**
     * Each call asks ContextFactory.provideContext directly.
     */
    public override fun getContext(): Context = ContextFactory.provideContext(appModule)

    /**
     * Returns the cached GeneralInfoProvider, the same instance the push client and billing
     * provider were built with.
     */
    public override fun getEventBus(): GeneralInfoProvider = generalInfoProvider.get()
}

/**
 * DoubleCheck over the raw factories: a binding gets the type of the field it is stored in.
 */
@Suppress("UNCHECKED_CAST")
private object DoubleCheck {
    /**
     * Casts any javax Provider to Provider<T>, with T inferred from the assignment target, then
     * memoizes it with Dagger's DoubleCheck. The factory therefore runs once, and later get()
     * calls return that instance. The cast is unchecked, so a difference between the factory's
     * product and the field's type surfaces only as a ClassCastException where the value is used
     * as T.
     */
    fun <T> provider(p: javax.inject.Provider<*>): Provider<T> =
        dagger.internal.DoubleCheck.provider(dagger.internal.Providers.asDaggerProvider(p as javax.inject.Provider<T>))

    /**
     * Applies the same cast but wraps the result as dagger.Lazy: nothing is created until the
     * first get(), and that Lazy returns the same value afterwards. Over a provider that is
     * already cached, every Lazy shares the one instance.
     */
    fun <T> lazy(p: javax.inject.Provider<*>): dagger.Lazy<T> =
        dagger.internal.DoubleCheck.lazy(dagger.internal.Providers.asDaggerProvider(p as javax.inject.Provider<T>))
}
