package di

import app.account4.AccountManager
import app.account4.ArticlesRepositoryFactory
import app.account4.DependencyProvider
import app.account4.SearchMarker
import app.account4.ServiceSubscriptionCache
import app.account4.UserSubjectRepository
import advertisement.AdsRepository
import ads.AdsRepositoryFactory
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
import auth.IssueDownloadController
import app.auth.ServiceRegistrar
import app.ads.banner.AdViewProvider
import billing.DqDataSource
import app.billing2.PairProviderFactory
import app.billing2.PurchaseRequestHolder
import app.billing2.ReceiptSyncStarter
import app.bundles.BundlesViewModel
import bundles.BundlesViewModelFactory
import cache.CacheDataSource
import cache.ListHolders
import cache.ListProvider
import cache.ObjectHolders
import app.catalog.CatalogFactoryProvider
import catalog.CatalogServiceFactory
import catalogcache.CatalogCache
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
import collection.CommentsRepositoryFactory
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
import comments.CommentsService
import app.config2.AppConfig
import app.config2.AppPreferences
import app.config2.AppInfo as AuthRequest
import config.AuthRequestFactory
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
import download.ResourceUrlDownloaderFactory
import app.core.ErrorListener
import app.core.NonFatalErrorReporter
import errors.NonFatalErrorReporterFactory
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
import feedback.FeedbackSource
import feedbackapi.FeedbackService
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
import injection.RequestHelperFactory
import app.di2.ServiceManagerHelperFactory
import app.di2.ServiceMapperFactory
import app.di2.ServiceSupplier
import app.di2.TrackerFactory
import app.di2.TrackerSetFactory
import app.di2.ViewportSupplier
import app.issues3.IssuesRepository
import app.issues3.ProfileRepository
import issues.ProfileRepositoryFactory
import app.issues3.SourceProviderFactory
import app.issues3.SubscriptionRepository
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import dagger.internal.SetFactory
import app.library2.MyLibraryCatalog
import library.MyLibraryCatalogFactory
import app.account3.RegistrationConfigParser
import mappers.RegistrationConfigParserFactory
import mappers.SubscriptionInfoParser
import mappers.SubscriptionInfoParserFactory
import app.account3.UserProfileParser
import mappers.UserProfileParserFactory
import app.account3.XmlToGetIssuesMapper
import mappers.XmlToIssueAccessStatusMapper
import app.account3.XmlToSubscriptionsMapper
import mappers.XmlToSubscriptionsMapperFactory
import modules.ApiModule
import app.navigation.AppNavigator
import app.navigation.NavigationBarController
import network.RequestHelper
import app.network.executor.ServerSelector
import app.notify.NotificationPermission
import app.auth4.OAuthDialog
import evlenix.EvleNixFactory
import app.evlenix.StatisticsSubmitter
import routing.DeepLinkRouter
import app.search.SearchDatabase
import app.ui4.ContextHolder
import app.ui4.DataStorageHelper
import services.DataStorageHelperFactory
import services.NotificationHelperFactory
import app.ui4.ProviderFactoryWithSync
import app.ui4.ResourceStrings
import services.ServiceReachabilityFactory
import app.ui4.VersionChecker
import session.SessionModule
import app.article.AutoTranslationManager
import app.article.ItemPresenterFactory
import app.article.PresenterFactory
import app.article.TranslationController
import app.banners.TrialPresenter
import app.reading.widgets.ViewportSizer
import viewport.ViewportView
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
    var koinProvider: Provider<ListProvider>
    var sessionProvider: Provider<UserProfileParser>
    var regionProvider: Provider<RegistrationConfigParser>
    var userProvider: Provider<SubscriptionInfoParser>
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
        this.cacheProvider = DoubleCheck.provider(ObjectHolders.Holder.INSTANCE)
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
            Initializer(
                articleSupplier,
                contextModule,
                appConfigProvider,
                settingsProvider,
                backfillScheduler,
                appPreferences,
                networkProvider
            )
        )
        // The navigation bar provider takes the navigator provider built just above, so the two
        // must stay in this order.
        this.bookmarkRepoProvider =
            DoubleCheck.provider(Tasks(articleSupplier, appConfigProvider, searchHighlighter))
        this.resourceModule = TrackerFactory(appModule)
        this.userAccountProvider = DoubleCheck.provider(
            IssueDownloadController(
                sessionInfoProvider,
                generalInfoProvider,
                settingsProvider,
                resourceModule
            )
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
        val builder = SetFactory.builder<AnalyticsTracker>(1, 0)
        // This tracker set factory is the only entry added to the builder. Any further tracker has
        // to be added here, before statistics is created from the builder.
        val s: TrackerSetFactory = this.requestHelper
        builder.addProvider(s)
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
        this.readingController = DoubleCheck.provider(CommentsRepositoryFactory(settingsProvider))
        this.pageSetNavigator = DoubleCheck.provider(PlaceholderProvider.InstanceHolder.INSTANCE)
        this.resolverProvider = AdFrameworkProvider(configModule, appConfigProvider)
        this.serviceProvider = DoubleCheck.provider(NewspaperCountryDaoProvider.Holder.INSTANCE)
        this.sessionResolver = DoubleCheck.provider(NewspaperCategoryDaoProvider.Holder.INSTANCE)
        this.profileTrackingProvider = DoubleCheck.provider(ProfileTrackerProvider(contextModule))
        this.billingProvider = DoubleCheck.provider(PairProviderFactory(apiRequestHelperProvider, deviceInfoProvider))
        this.koinProvider = DoubleCheck.provider(ListHolders.Holder.INSTANCE)
        this.sessionProvider = DoubleCheck.provider(UserProfileParserFactory.InstanceHolder.INSTANCE)
        this.regionProvider = DoubleCheck.provider(RegistrationConfigParserFactory.InstanceHolder.INSTANCE)
        this.userProvider = DoubleCheck.provider(SubscriptionInfoParserFactory.InstanceHolder.INSTANCE)
        // The profile repository takes the pair provider plus four parser and holder sources. The
        // pair provider depends on the request helper and the general info provider, so those must
        // already be assigned.
        this.repositoryProvider = DoubleCheck.provider(
            ProfileRepositoryFactory.create(
                billingProvider,
                koinProvider,
                sessionProvider,
                regionProvider,
                userProvider
            )
        )
        this.configResolver =
            DoubleCheck.provider(
                ContextSettingsStoreFactory(contextModule, appConfigProvider, accountRepository)
            )
        this.deepLinkRepository = DeepLinkFactory(appConfigProvider, libraryCatalogProvider, resourceStringsProvider)
        this.feedbackApi =
            DoubleCheck.provider(EvleNixFactory.create(apiRequestHelperProvider))
        this.resourceLocator = ResourceProviderFactory(sessionModule, settingsProvider, 0)
        this.entitlementsProvider = DoubleCheck.provider(XmlToSubscriptionsMapperFactory.InstanceHolder.INSTANCE)
        // The source provider depends on feedbackApi and resourceLocator, which are assigned just
        // above, and on the shared cache data source from the start of this block.
        this.xmlProvider = DoubleCheck.provider(
            SourceProviderFactory.create(
                feedbackApi,
                cacheProvider,
                resourceLocator,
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
        to.collectionCache = factoryProvider.get()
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
        to.configStore = collectionCacheProvider.get()
        to.appSettings = appConfigProvider.get()
    }

    public override fun injectAdBlock(to: VersionChecker) {
        to.preferences = sessionInfoProvider.get()
        to.updateStore = requestHelperProvider.get()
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
        to.profileCache = catalogRepository.get()
    }

    /**
     * Some targets are given an instance resolved now through get(), while the rest are given
     * provider wrappers built from the fields. Changing one form into the other changes when the
     * target resolves that dependency.
     */
    public fun injectMainActivity(injector: AppInjectionTarget) {
        injector.appContext = ContextFactory.provideContext(appModule)
        injector.appConfigurationProvider = DoubleCheck.lazy(sessionInfoProvider)
        injector.settingsController = featureFlags.get()
        injector.accountProvider = DoubleCheck.lazy(libraryCatalogProvider)
        injector.connectionProvider = DoubleCheck.lazy(resourceUrlProvider)
        injector.networkProvider = DoubleCheck.lazy(resolverProvider)
        injector.connectivityProvider = DoubleCheck.lazy(bookmarkProvider)
        injector.appConfigurationProvider2 = DoubleCheck.lazy(appConfigProvider)
        injector.storeProvider = DoubleCheck.lazy(serviceProvider)
        injector.cacheProvider = DoubleCheck.lazy(sessionResolver)
        injector.contentProvider = DoubleCheck.lazy(searchHighlighter)
        injector.userProvider = DoubleCheck.lazy(bookmarkRepoProvider)
        injector.dataProvider = DoubleCheck.lazy(backfillScheduler)
        injector.syncProvider = DoubleCheck.lazy(readerProvider)
        injector.searchProvider = DoubleCheck.lazy(searchDatabaseProvider)
        injector.notificationHandler = requestHelperProvider.get()
        injector.analyticsTracker = eventBusProvider.get()
        injector.profileProvider = DoubleCheck.lazy(profileTrackingProvider)
        injector.pushProvider = DoubleCheck.lazy(issueFetcher)
        injector.hotspotProvider = DoubleCheck.lazy(commentsServiceProvider)
        injector.webViewSettings = bookmarkSource.get()
        injector.sessionSettings = generalInfoProvider.get()
        injector.serviceManagerProvider = DoubleCheck.lazy(settingsProvider)
        injector.serviceProvider = DoubleCheck.lazy(appPreferences)
        injector.activityProvider = DoubleCheck.lazy(userAccountProvider)
        injector.bootstrapConfig = collectionCacheProvider.get()
        injector.routerProvider = DoubleCheck.lazy(repositoryProvider)
        injector.preferencesProvider = DoubleCheck.lazy(catalogRepository)
        injector.eventBus = adsRepositoryProvider.get()
        injector.sessionManager = session.get()
        injector.sessionClient = issues.get()
        injector.captureProvider = DoubleCheck.lazy(networkProvider)
        injector.appInfoProvider = DoubleCheck.lazy(accountRepository)
        injector.configProvider = DoubleCheck.lazy(configResolver)
        injector.deepLinkProvider = DoubleCheck.lazy(deepLinkRepository)
    }

    public override fun injectDownloadDialog(to: AuthorizationController) {
        to.repository = userAccountProvider.get()
        to.serviceManager = settingsProvider.get()
        to.requestHandler = generalInfoProvider.get()
        to.settings = sessionInfoProvider.get()
        to.analytics = searchHighlighter.get()
    }

    /**
     * Builds a new repository on every access, around the current service manager.
     */
    public override val cacheManager: TrialEligibilityRepository
        get() {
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
            DeepLinkRouter()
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
        to.collectionCache = collectionCacheProvider.get()
    }

    public override fun injectArticleMenu(to: HomeFeed) {
        to.loader = catalogRepository.get()
    }

    public override fun injectCommentsThreadView(to: BaseCommentsThreadView) {
        to.repository = readingController.get()
        to.sharingHelper = appConfigProvider.get()
    }

    public override fun injectArticleReader(to: BookmarksSource) {
        to.pendingLoader = catalogRepository.get()
    }

    /**
     * Builds a new data source and a new IssuesRepository with fresh mappers on every access.
     * Callers that need a single instance should keep the result themselves.
     */
    public override val layoutResolver: IssuesRepository
        get() {
            val dqDataSource: DqDataSource = DqDataSource(
                appConfigProvider.get(),
                apiRequestHelperProvider.get(),
                generalInfoProvider.get(),
                ContextFactory.provideContext(appModule)
            )
            return IssuesRepository(dqDataSource, XmlToGetIssuesMapper(), XmlToIssueAccessStatusMapper())
        }

    public override val userSession: AppPreferences
        get() = sessionInfoProvider.get()

    public override val settingsRepository: DeviceIdentifier
        get() = generalInfoProvider.get()

    public override val fileStorage: ResourceUrlDownloader
        get() = resourceUrlProvider.get()

    public override val publicationRepository: ServiceSubscriptionCache
        get() = session.get()

    public override val analyticsTracker: CatalogCache
        get() = backfillScheduler.get()

    public override val readingPreferences: AutoTranslationManager
        get() = serviceFactory.get()

    public override val networkClient: DataStorageHelper
        get() = featureFlags.get()

    public override val pushClient: RequestHelper
        get() = apiRequestHelperProvider.get()

    public override val coreConfig: ServiceManager
        get() = settingsProvider.get()

    public override val dispatcher: NotificationPermission
        get() = notificationPermissionProvider.get()

    public override val database: ServiceRegistrar
        get() = userAccountProvider.get()

    public override val apiService: ResourceStrings
        get() = resourceStringsProvider.get()

    public override val pageCache: MyLibraryCatalog
        get() = libraryCatalogProvider.get()

    public override val licenseManager: ServerSelector
        get() = purchaseRepository.get()

    public override val adsProvider: CompositeAnalyticsTracker
        get() = requestHelperProvider.get()

    public override val prefs: AdsRepository
        get() = adsRepositoryProvider.get()

    /**
     * Like injectArticleDetailsView, this calls the static ad framework provider on each read, so
     * repeated reads do not reuse a stored field.
     */
    public override val paymentClient: AdViewProvider
        get() = AdFrameworkProvider.provideAdFramework(
            configModule,
            appConfigProvider.get()
        )

    public override val imageLoader: AppNavigator
        get() = searchHighlighter.get()

    /**
     * Reads theme, not catalogRepository, even though both fields have the same type.
     */
    public override val viewport: ViewportSizer
        get() = theme.get()

    public override val searchRepository: AccountManager
        get() = networkProvider.get()

    public override val accountManager: AppConfig
        get() = appConfigProvider.get()

    public override val syncService: ContextHolder
        get() = cloudProvider.get()

    public override val timeProvider: CommentsService
        get() = commentsServiceProvider.get()

    /**
     * Resolved from the context module on every read rather than stored in a field.
     */
    public override val context: Context
        get() = ContextFactory.provideContext(appModule)

    public override val eventBus: GeneralInfoProvider
        get() = deviceInfoProvider.get()
}
