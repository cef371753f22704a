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
 * Root object graph for the app. The constructor wires every field once, and the inject methods
 * and overridden properties afterwards only read those fields. The modules and suppliers passed in
 * are the only outside inputs.
 */
class AppComponent(
    val appModule: ContextModule2,
    val dataModule: AppModule,
    val sessionModule: SessionModule,
    articleSupplier: ArticleSupplier,
    val configModule: AdvertisementFrameworks,
    viewportSupplier: ViewportSupplier,
    serviceSupplier: ServiceSupplier,
    provider: ApiModule
) : ArticleViewInjector {

    var contextModule: ContextFactory
    var appConfigProvider: Provider<AppConfig>
    var generalInfoProvider: Provider<DeviceIdentifier>
    var sessionInfoProvider: Provider<AppPreferences>
    var featureFlags: Provider<DataStorageHelper>
    var cacheProvider: Provider<CacheDataSource>
    var settingsProvider: Provider<ServiceManager>
    var okHttpProvider: Provider<Gson>
    var factoryModule: CatalogServiceFactory
    var pageHasher: Provider<NightEditionCatalog>
    var readerProvider: Provider<NewspaperGroupDao>
    var backfillScheduler: Provider<CatalogCache>
    var managerProvider: Provider<ConnectivityChecker>
    var appPreferences: Provider<ServiceReachability>
    var networkProvider: Provider<AccountManager>
    var searchHighlighter: Provider<AppNavigator>
    var bookmarkRepoProvider: Provider<NavigationBarController>
    var resourceModule: TrackerFactory
    var userAccountProvider: Provider<ServiceRegistrar>
    var bookmarkProvider: Provider<NotificationHelper>
    var accountRepository: Provider<AuthRequest>
    var commentsServiceProvider: Provider<CommentsService>
    var screenModelFactory: ScreenModelFactory
    var requestHelper: TrackerSetFactory
    var statistics: SetFactory<AnalyticsTracker>
    var requestHelperProvider: Provider<CompositeAnalyticsTracker>
    var serviceFactory: Provider<AutoTranslationManager>
    var purchaseRepository: Provider<ServerSelector>
    var resourceUrlProvider: Provider<ResourceUrlDownloader>
    var resourceStringsProvider: Provider<ResourceStrings>
    var notificationPermissionProvider: Provider<NotificationPermission>
    var cloudProvider: Provider<ContextHolder>
    var searchDatabaseProvider: Provider<SearchDatabase>
    var errorReporterProvider: Provider<NonFatalErrorReporter>
    var eventBusProvider: Provider<ErrorListener>
    var session: Provider<ServiceSubscriptionCache>
    var deviceInfoProvider: Provider<GeneralInfoProvider>
    var apiRequestHelperProvider: Provider<RequestHelper>
    var adsRepositoryProvider: Provider<AdsRepository>
    var contextWrapperFactory: ContextWrapperFactory
    var feedbackServiceProvider: Provider<FeedbackService>
    var feedbackSourceProvider: Provider<FeedbackSource>
    var analyticsApi: ArticlesRepositoryFactory
    var issues: Provider<SearchMarker>
    var libraryCatalogProvider: Provider<MyLibraryCatalog>
    var theme: Provider<ViewportSizer>
    var catalogRepository: Provider<ViewportSizer>
    var pageNavigation: Provider<BundlesViewModel>
    var apiClientProvider: ApiClientProvider
    var issueFetcher: Provider<StatisticsSubmitter>
    var bookmarkSource: Provider<TranslationController>
    var collectionCacheProvider: Provider<CollectionCache>
    var readingController: Provider<CommentsRepository>
    var pageSetNavigator: Provider<Placeholder>
    var resolverProvider: AdFrameworkProvider
    var serviceProvider: Provider<NewspaperCountryDao>
    var sessionResolver: Provider<NewspaperCategoryDao>
    var profileTrackingProvider: Provider<ProfileTrackingService>
    var billingProvider: Provider<ReceiptSyncStarter>
    var koinProvider: Provider<CacheDataSource>
    var sessionProvider: Provider<UserProfileParser>
    var regionProvider: Provider<RegistrationConfigParser>
    var repositoryProvider: Provider<ProfileRepository>
    var configResolver: Provider<ConfigMapApplier>
    var deepLinkRepository: DeepLinkFactory
    var feedbackApi: Provider<PurchaseRequestHolder>
    var resourceLocator: ResourceProviderFactory
    var entitlementsProvider: Provider<XmlToSubscriptionsMapper>
    var xmlProvider: Provider<SubscriptionRepository>

    /**
     * Each factory is handed fields that were assigned earlier in this block, so the assignment
     * order follows the dependency order. Moving a line above the field it reads will not compile,
     * because the field is not yet initialized at that point.
     */
    init {
        this.contextModule = ContextFactory(appModule)
        this.appConfigProvider = DoubleCheck.provider(ContextOnlyFactory(contextModule))
        this.generalInfoProvider = DoubleCheck.provider(ContextTaskFactory(contextModule))
        this.sessionInfoProvider = DoubleCheck.provider(
            ContextServiceFactory(
                contextModule,
                appConfigProvider,
                generalInfoProvider
            )
        )
        this.featureFlags = DoubleCheck.provider(
            DataStorageHelperFactory(
                contextModule,
                sessionInfoProvider,
                generalInfoProvider,
                appConfigProvider
            )
        )
        // The cache data source comes from a shared holder instance rather than a factory built
        // from this component's modules. Settings, and later the source provider, depend on it.
        this.cacheProvider = DoubleCheck.provider(Provider { CacheDataSource() })
        this.settingsProvider = DoubleCheck.provider(
            ProviderFactoryWithSync(
                contextModule,
                featureFlags,
                generalInfoProvider,
                appConfigProvider,
                cacheProvider
            )
        )
        this.okHttpProvider = DoubleCheck.provider(GsonProvider(provider))
        // This factory is kept in a field instead of being wrapped directly, because the
        // night-edition catalog provider on the next line is built from it.
        this.factoryModule = CatalogServiceFactory(contextModule, okHttpProvider, 0)
        this.pageHasher = DoubleCheck.provider(CatalogFactoryProvider(factoryModule, 0))
        this.readerProvider = DoubleCheck.provider(NewspaperGroupDaoProvider(featureFlags))
        this.backfillScheduler = DoubleCheck.provider(
            CatalogCacheProvider(
                settingsProvider,
                pageHasher,
                appConfigProvider,
                readerProvider
            )
        )
        this.managerProvider = DoubleCheck.provider(ProfileFactoryProvider(appConfigProvider))
        this.appPreferences = DoubleCheck.provider(
            ServiceReachabilityFactory(
                managerProvider,
                settingsProvider
            )
        )
        this.networkProvider = DoubleCheck.provider(
            DependencyProvider(
                contextModule,
                settingsProvider
            )
        )
        // This navigator provider needs the catalog cache, reachability and account providers. All
        // three must be assigned before this point, which is why it comes after them.
        this.searchHighlighter = DoubleCheck.provider(
            Provider {
                app.navigation2.AppNavigator(
                    contextModule.get(),
                    appConfigProvider.get(),
                    settingsProvider.get(),
                    appPreferences.get(),
                    DefaultScreenFactory(appConfigProvider.get(), networkProvider.get())
                )
            }
        )
        // The navigation bar provider takes the navigator provider built just above, so the two
        // must stay in this order.
        this.bookmarkRepoProvider =
            DoubleCheck.provider(Provider {
                TabBarNavigation(appConfigProvider.get(), searchHighlighter.get() as app.navigation2.AppNavigator)
            })
        this.resourceModule = TrackerFactory(appModule)
        this.userAccountProvider = DoubleCheck.provider(
            Provider {
                ServiceRegistrar(
                    sessionInfoProvider.get(),
                    generalInfoProvider.get(),
                    settingsProvider.get(),
                    resourceModule.get() as MigrationContext
                )
            }
        )
        this.bookmarkProvider = DoubleCheck.provider(NotificationHelperFactory.InstanceHolder.INSTANCE)
        this.accountRepository = DoubleCheck.provider(AuthRequestFactory(contextModule, settingsProvider))
        this.commentsServiceProvider = DoubleCheck.provider(
            CommentsProvider(
                contextModule,
                appPreferences,
                appConfigProvider,
                sessionInfoProvider,
                bookmarkProvider,
                accountRepository
            )
        )
        this.screenModelFactory = ScreenModelFactory(commentsServiceProvider)
        // The tracker set factory wraps the screen model factory, which in turn is built from the
        // comments service provider. Comments must therefore be set up before analytics.
        this.requestHelper = TrackerSetFactory(appModule, screenModelFactory)
        // Set of analytics trackers feeding the composite tracker
        val builder = SetFactory.builder<AnalyticsTracker>(0, 1)
        // This tracker set factory is the only entry added to the builder. Any further tracker has
        // to be added here, before statistics is created from the builder.
        val s: TrackerSetFactory = this.requestHelper
        builder.addCollectionProvider(s)
        this.statistics = builder.build()
        // The composite tracker is built from statistics. Everything that reads
        // requestHelperProvider, such as item presenters, the version checker and the main
        // activity, therefore sees only the trackers collected above.
        this.requestHelperProvider = DoubleCheck.provider(ScreenNamesFactory(statistics))
        this.serviceFactory = DoubleCheck.provider(
            ItemPresenterFactory(
                appConfigProvider,
                sessionInfoProvider,
                requestHelperProvider
            )
        )
        this.purchaseRepository = DoubleCheck.provider(DalraVanDependencyProvider(appModule, contextModule))
        this.resourceUrlProvider = DoubleCheck.provider(
            ResourceUrlDownloaderFactory(
                contextModule,
                generalInfoProvider,
                settingsProvider
            )
        )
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
        this.cloudProvider = DoubleCheck.provider(
            ServiceProviderFactory(
                serviceSupplier,
                contextModule,
                1
            )
        )
        this.searchDatabaseProvider = DoubleCheck.provider(ServiceMapperFactory(appModule, featureFlags))
        this.errorReporterProvider = DoubleCheck.provider(NonFatalErrorReporterFactory(appConfigProvider))
        // The error listener is built from the non-fatal error reporter assigned on the previous
        // line. This is a different DependencyProvider constructor call from the account manager
        // one, made with different arguments.
        this.eventBusProvider = DoubleCheck.provider(DependencyProvider(appModule, errorReporterProvider))
        this.session = DoubleCheck.provider(
            ServiceManagerHelperFactory(
                appModule,
                contextModule,
                settingsProvider
            )
        )
        this.deviceInfoProvider = DoubleCheck.provider(GeneralInfoProviderFactory(appModule, 0))
        this.apiRequestHelperProvider = DoubleCheck.provider(
            RequestHelperFactory(appModule, contextModule, deviceInfoProvider, purchaseRepository)
        )
        this.adsRepositoryProvider = DoubleCheck.provider(
            AdsRepositoryFactory(
                contextModule,
                appConfigProvider,
                settingsProvider
            )
        )
        this.contextWrapperFactory = ContextWrapperFactory(contextModule)
        this.feedbackServiceProvider = DoubleCheck.provider(
            AppInfoProvider(provider, contextModule, generalInfoProvider, okHttpProvider)
        )
        // The feedback source is built on the feedback service provider. That provider itself
        // needs the Gson provider and the device identifier provider, so all of them must precede
        // this line.
        this.feedbackSourceProvider = DoubleCheck.provider(ServiceProviderFactory(provider, feedbackServiceProvider, 0))
        // The factory is kept as a field and then wrapped on the next line, so issues is produced
        // through it.
        this.analyticsApi = ArticlesRepositoryFactory(
            contextWrapperFactory,
            feedbackSourceProvider,
            settingsProvider,
            appPreferences
        )
        this.issues = DoubleCheck.provider(analyticsApi)
        this.libraryCatalogProvider = DoubleCheck.provider(MyLibraryCatalogFactory(settingsProvider))
        // theme and catalogRepository both yield a ViewportSizer, but they come from different
        // factories. The viewport property reads theme, while the feed and loader injections read
        // catalogRepository. Swapping the two changes which sizer each consumer receives.
        this.theme =
            DoubleCheck.provider(ConfigurationFactory(viewportSupplier, contextModule))
        this.catalogRepository =
            DoubleCheck.provider(ContextProviderFactory(viewportSupplier, contextModule, 1))
        this.pageNavigation = DoubleCheck.provider(
            BundlesViewModelFactory(
                contextModule,
                session
            )
        )
        this.apiClientProvider = ApiClientProvider(appPreferences)
        this.issueFetcher = DoubleCheck.provider(
            EvleNixFactory(apiClientProvider, 0)
        )
        this.bookmarkSource = DoubleCheck.provider(
            PresenterFactory(appPreferences, commentsServiceProvider, appConfigProvider, serviceFactory)
        )
        this.collectionCacheProvider = DoubleCheck.provider(CollectionCacheProvider.InstanceHolder.INSTANCE)
        this.readingController = DoubleCheck.provider(Provider { CommentsRepository(settingsProvider.get()) })
        this.pageSetNavigator = DoubleCheck.provider(PlaceholderProvider.InstanceHolder.INSTANCE)
        this.resolverProvider = AdFrameworkProvider(configModule, appConfigProvider)
        this.serviceProvider = DoubleCheck.provider(NewspaperCountryDaoProvider.Holder.INSTANCE)
        this.sessionResolver = DoubleCheck.provider(NewspaperCategoryDaoProvider.Holder.INSTANCE)
        this.profileTrackingProvider = DoubleCheck.provider(ProfileTrackerProvider(contextModule))
        this.billingProvider = DoubleCheck.provider(PairProviderFactory(apiRequestHelperProvider, deviceInfoProvider))
        this.koinProvider = DoubleCheck.provider(Provider { CacheDataSource() })
        this.sessionProvider = DoubleCheck.provider(Provider { UserProfileParser() })
        this.regionProvider = DoubleCheck.provider(Provider { RegistrationConfigParser() })
        // The profile repository takes the pair provider plus four parser and holder sources. The
        // pair provider depends on the request helper and the general info provider, so those must
        // already be assigned.
        this.repositoryProvider = DoubleCheck.provider(
            Provider {
                ProfileRepository(billingProvider.get(), koinProvider.get(), sessionProvider.get(), regionProvider.get())
            }
        )
        this.configResolver =
            DoubleCheck.provider(
                ContextSettingsStoreFactory(contextModule, appConfigProvider, accountRepository)
            )
        this.deepLinkRepository = DeepLinkFactory(appConfigProvider, libraryCatalogProvider, resourceStringsProvider)
        this.feedbackApi =
            DoubleCheck.provider(EvleNixFactory.forPurchaseRequestHolder(apiRequestHelperProvider))
        this.resourceLocator = ResourceProviderFactory(sessionModule, settingsProvider, 0)
        this.entitlementsProvider = DoubleCheck.provider(XmlToSubscriptionsMapperFactory.Holder.INSTANCE)
        // The source provider depends on feedbackApi and resourceLocator, which are assigned just
        // above, and on the shared cache data source from the start of this block.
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

    public override fun injectArticleNavigator(to: IssueArticleLoader) {
        val factoryProvider: Provider<ViewportSizer> = catalogRepository
        to.layoutManager = factoryProvider.get()
    }

    public override fun injectArticleShareDialog(to: ServiceCollectionLoader) {

        val factoryProvider = collectionCacheProvider
        to.repository = factoryProvider.get()
    }

    /**
     * The subscription service is taken from cacheManager, whose getter builds a new
     * TrialEligibilityRepository on every read. Each injected presenter therefore gets its own
     * instance.
     */
    public override fun injectArticleLoader(to: TrialPresenter) {
        to.subscriptionService = cacheManager
        to.campaignLoader = xmlProvider.get()
        to.purchaseManager = repositoryProvider.get()
    }

    public override fun injectViewportView(to: ViewportView) {
        to.placeholder = pageSetNavigator.get()
    }

    public override fun injectPageRenderer(to: SmartPopupWindow) {
        to.collectionCache = collectionCacheProvider.get()
        to.appSettings = appConfigProvider.get()
    }

    public override fun injectAdBlock(to: VersionChecker) {
        to.preferences = sessionInfoProvider.get()
        to.analyticsTracker = requestHelperProvider.get()
    }

    public override fun injectAddCommentView(to: AddCommentView) {
        to.poster = readingController.get()
    }

    public override fun injectArticleComments(to: CategoryFeed) {
        to.loader = catalogRepository.get()
    }

    public override fun injectArticleToolsBlock(to: ArticleToolsBlock) {
        to.collectionsService = collectionCacheProvider.get()
        to.config = appConfigProvider.get()
        to.userSettings = sessionInfoProvider.get()
        to.serviceManager = settingsProvider.get()
    }

    public override fun injectArticleSummary(to: ProfileFeedSource) {
        to.viewportSizer = catalogRepository.get()
    }

    /**
     * Some targets are given an instance resolved now through get(), while the rest are given
     * provider wrappers built from the fields. Changing one form into the other changes when the
     * target resolves that dependency.
     */
    public fun injectMainActivity(injector: AppInjectionTarget) {
        injector.appContext = ContextFactory.provideContext(appModule)
        injector.configApplierProvider = DoubleCheck.lazy(configResolver)
        injector.settingsController = featureFlags.get()
        injector.libraryCatalogProvider = DoubleCheck.lazy(libraryCatalogProvider)
        injector.resourceUrlDownloaderProvider = DoubleCheck.lazy(resourceUrlProvider)
        injector.adViewProviderLazy = DoubleCheck.lazy(resolverProvider)
        injector.notificationHelperProvider = DoubleCheck.lazy(bookmarkProvider)
        injector.appConfigurationProvider = DoubleCheck.lazy(appConfigProvider)
        injector.catalogDaoProvider = DoubleCheck.lazy(backfillScheduler)
        injector.categoryDaoProvider = DoubleCheck.lazy(sessionResolver)
        injector.navigatorProvider = DoubleCheck.lazy(searchHighlighter)
        injector.navigationBarControllerProvider = DoubleCheck.lazy(bookmarkRepoProvider)
        injector.countryDaoProvider = DoubleCheck.lazy(serviceProvider)
        injector.groupDaoProvider = DoubleCheck.lazy(readerProvider)
        injector.searchProvider = DoubleCheck.lazy(searchDatabaseProvider)
        injector.analyticsTracker = requestHelperProvider.get()
        injector.errorListener = eventBusProvider.get()
        injector.profileProvider = DoubleCheck.lazy(profileTrackingProvider)
        injector.statisticsSubmitterProvider = DoubleCheck.lazy(issueFetcher)
        injector.hotspotProvider = DoubleCheck.lazy(commentsServiceProvider)
        injector.translationController = bookmarkSource.get()
        injector.deviceIdentifier = generalInfoProvider.get()
        injector.serviceManagerProvider = DoubleCheck.lazy(settingsProvider)
        injector.reachabilityProvider = DoubleCheck.lazy(appPreferences)
        injector.serviceRegistrarProvider = DoubleCheck.lazy(userAccountProvider)
        injector.collectionCache = collectionCacheProvider.get()
        injector.profileRepositoryProvider = DoubleCheck.lazy(repositoryProvider)
        injector.preferencesProvider = DoubleCheck.lazy(sessionInfoProvider)
        injector.adsRepository = adsRepositoryProvider.get()
        injector.sessionManager = session.get()
        injector.searchMarker = issues.get()
        injector.accountManagerProvider = DoubleCheck.lazy(networkProvider)
        injector.appInfoProvider = DoubleCheck.lazy(accountRepository)
        injector.configProvider = DoubleCheck.lazy(configResolver)
        injector.deepLinkProvider = DoubleCheck.lazy(deepLinkRepository)
    }

    public override fun injectDownloadDialog(to: AuthorizationController) {
        to.serviceRegistrar = userAccountProvider.get()
        to.serviceManager = settingsProvider.get()
        to.deviceIdentifier = generalInfoProvider.get()
        to.appPreferences = sessionInfoProvider.get()
        to.appNavigator = searchHighlighter.get()
    }

    /**
     * Builds a new repository on every access, around the current service manager.
     */
    public override fun getCacheManager(): TrialEligibilityRepository {
            val manager: ServiceManager = settingsProvider.get()
            return TrialEligibilityRepository(manager)
        }

    /**
     * A new DeepLinkResolver and DeepLinkRouter are created on every injection. They are not kept
     * in a field, so each dialog gets its own.
     */
    public override fun injectSearchHighlighter(to: OAuthDialog) {
        to.deepLinkHandler = DeepLinkResolver(
            appConfigProvider.get(),
            libraryCatalogProvider.get(),
            resourceStringsProvider.get(),
            app.startup2.Placeholder()
        )
    }

    public override fun injectArticleDetailsView(to: ArticleDetailsView) {
        // The ad framework is created through the static provider on every injection, using the
        // current app config. It is not read from resolverProvider.
        to.adViewFactory = AdFrameworkProvider.provideAdFramework(
            configModule,
            appConfigProvider.get()
        )
        to.articleDataSource = pageNavigation.get()
        // A new UserSubjectRepository is created from the application context for each injected
        // view.
        to.userRepository = UserSubjectRepository(ContextFactory.provideContext(appModule))
        to.articleSourceProvider = session.get()
        to.analyticsTracker = issueFetcher.get()
        to.adPlacementController = adsRepositoryProvider.get()
        to.languageRepository = bookmarkSource.get()
    }

    public override fun injectArticleTranslator(to: PageSetCollectionLoader) {
        to.repository = collectionCacheProvider.get()
    }

    public override fun injectArticleMenu(to: HomeFeed) {
        to.loader = catalogRepository.get()
    }

    public override fun injectCommentsThreadView(to: BaseCommentsThreadView) {
        to.repository = readingController.get()
        to.appConfig = appConfigProvider.get()
    }

    public override fun injectArticleReader(to: BookmarksSource) {
        to.viewportSizer = catalogRepository.get()
    }

    /**
     * Builds a new data source and a new IssuesRepository with fresh mappers on every access.
     * Callers that need a single instance should keep the result themselves.
     */
    public override fun getLayoutResolver(): IssuesRepository {
            val dqDataSource: DqDataSource = DqDataSource(
                appConfigProvider.get(),
                apiRequestHelperProvider.get(),
                generalInfoProvider.get(),
                ContextFactory.provideContext(appModule)
            )
            return IssuesRepository(dqDataSource, XmlToGetIssuesMapper(), XmlToIssueAccessStatusMapper())
        }

    public override fun getUserSession(): AppPreferences = sessionInfoProvider.get()

    public override fun getSettingsRepository(): DeviceIdentifier = generalInfoProvider.get()

    public override fun getFileStorage(): ResourceUrlDownloader = resourceUrlProvider.get()

    public override fun getPublicationRepository(): ServiceSubscriptionCache = session.get()

    public override fun getAnalyticsTracker(): CompositeAnalyticsTracker = requestHelperProvider.get()

    public override fun getReadingPreferences(): AutoTranslationManager = serviceFactory.get()

    public override fun getNetworkClient(): DataStorageHelper = featureFlags.get()

    public override fun getPushClient(): RequestHelper = apiRequestHelperProvider.get()

    public override fun getCoreConfig(): ServiceManager = settingsProvider.get()

    public override fun getDispatcher(): NotificationPermission = notificationPermissionProvider.get()

    public override fun getDatabase(): ServiceRegistrar = userAccountProvider.get()

    public override fun getApiService(): ResourceStrings = resourceStringsProvider.get()

    public override fun getPageCache(): MyLibraryCatalog = libraryCatalogProvider.get()

    public override fun getLicenseManager(): ServerSelector = purchaseRepository.get()

    public override fun getAdsProvider(): CatalogCache = backfillScheduler.get()

    public override fun getPrefs(): AdsRepository = adsRepositoryProvider.get()

    /**
     * Like injectArticleDetailsView, this calls the static ad framework provider on each read, so
     * repeated reads do not reuse a stored field.
     */
    public override fun getPaymentClient(): AdViewProvider = AdFrameworkProvider.provideAdFramework(
            configModule,
            appConfigProvider.get()
        )

    public override fun getImageLoader(): AppNavigator = searchHighlighter.get()

    /**
     * Reads theme, not catalogRepository, even though both fields have the same type.
     */
    public override fun getViewport(): ViewportSizer = theme.get()

    public override fun getSearchRepository(): AccountManager = networkProvider.get()

    public override fun getAccountManager(): AppConfig = appConfigProvider.get()

    public override fun getSyncService(): ContextHolder = cloudProvider.get()

    public override fun getTimeProvider(): CommentsService = commentsServiceProvider.get()

    /**
     * Resolved from the context module on every read rather than stored in a field.
     */
    public override fun getContext(): Context = ContextFactory.provideContext(appModule)

    public override fun getEventBus(): GeneralInfoProvider = deviceInfoProvider.get()
}

/**
 * DoubleCheck over the raw factories: a binding gets the type of the field it is stored in.
 */
@Suppress("UNCHECKED_CAST")
private object DoubleCheck {
    fun <T> provider(p: javax.inject.Provider<*>): Provider<T> =
        dagger.internal.DoubleCheck.provider(dagger.internal.Providers.asDaggerProvider(p as javax.inject.Provider<T>))

    fun <T> lazy(p: javax.inject.Provider<*>): dagger.Lazy<T> =
        dagger.internal.DoubleCheck.lazy(dagger.internal.Providers.asDaggerProvider(p as javax.inject.Provider<T>))
}
