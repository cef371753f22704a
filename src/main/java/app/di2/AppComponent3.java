/*
 * Wires one dependency-injection component. The constructor turns the given modules and the
 * getters of the parent AppComponent into a graph of providers, then registers 17 view model
 * classes in a map. That map feeds a memoized ViewModelFactory. Providers wrapped with
 * DoubleCheck.provider hand out one shared instance after their first get(), while unwrapped
 * factories are called on every request. Nested adapters expose each AppComponent getter as a
 * provider that rejects null. The provider fields are assigned in the constructor and read from
 * there on, and newSession reuses the memoized book repository.
 */
package app.di2;

import android.content.Context;

import com.braze.Braze;
import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.NotificationHelper;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.ui.OrderViewModel;

import java.util.Objects;

import dalravan.DalraVanDependencyProvider;
import app.library.LibraryViewModel;
import app.dalravan.DalraVanServiceProviderFactory;
import app.library2.MyLibraryCatalog;
import modules.ApiModule;
import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.config2.DeviceIdentifier;
import app.deeplink.DeepLinkFactory;
import app.api.ConnectivityChecker;
import app.api.ProfileFactoryProvider;
import app.api.ProviderFactory;
import app.api.TrialEligibilityRepository;
import app.articledetails.ArticleDetailsViewModel;
import app.network.executor.PushClient;
import app.notify.NotificationPermission;
import app.billing2.PurchaseRequestHolder;
import jk.CacheDataSource;
import jk.CacheDataSourceFactory;
import app.factory.AppInfoProvider;
import app.factory.ContextProviderFactory;
import app.factory.GsonProvider;
import app.factory2.ControlSet;
import app.di.article.ArticleDetailsFactory;
import app.di.article.SubscriptionsViewModel;
import app.account3.ModelProvider;
import app.account3.XmlToSubscriptionsMapper;
import app.di.core.PresenterProvider;
import app.featured.data.FeaturedContentRepository;
import app.books.BookRepository;
import app.di4.GazetteApiClient;
import callbacks.MarkerInterface;
import app.settings3.HotspotManager;
import app.issues3.IssuesRepository;
import app.issues3.SubscriptionRepository;
import app.issues3.SourceProviderFactory;
import qs.FeaturedContentRemoteProvider;
import booksource.LocalDataSource;
import app.catalog2.ResultFactoryProvider;
import app.catalog3.BrazeCardsFactory;
import app.catalog3.ContentCardsRepository;
import devicemanagement.DeviceManagementViewModel;
import app.articledetails.FragmentProvider;
import app.books3.BooksViewModel;
import app.books3.BooksViewModelFactory;
import app.bundles.BundlesViewModel;
import app.bundles.ServiceProvider;
import app.search2.PublicationsSearchViewModel;
import app.account4.ServiceSubscriptionCache;
import app.books.api.BooksApiConfig;
import app.books.api.BooksApiContext;
import app.books.api.BooksService;
import comments.ui.CommentsViewModelFactory;
import comments.ui.CommentsViewModel;
import app.order.OrderViewModelFactory;
import app.ui4.DataStorageHelper;
import app.ui4.ResourceStrings;
import app.ui4.ServiceProvider2;
import app.catalog.db.NewspaperCatalogDao;
import app.publications4.ElevenArgProvider;
import app.publications4.FourArgProvider;
import app.publications4.PairProvider;
import app.publications4.PublicationViewModel;
import app.publications4.PublicationsHubViewModel;
import app.publications4.PublicationsHubViewModel2;
import app.publications4.PublicationsListViewModel;
import app.publications4.SearchViewModel;
import app.publications4.SearchViewModel2;
import app.publications4.SixArgProvider;
import app.publications4.SwitchProvider;
import app.about.AboutModelFactory;
import app.about.RapidTapDetector;
import app.data.source.DefaultDalraVanConfigurationRepository;
import app.library.actions.OpenBookHelper;
import app.library.actions.OpenBookHelperFactory;
import payment.NewspaperState;
import payment.StateProvider;
import app.ralraro.RalraRoViewModel;
import app.ralraro.DefaultProvider;
import app.analytics4.CompositeAnalyticsTracker;
import app.garmelor.DalraVanApi;
import app.trial.UserTrialFactory;
import app.mylibrary.sync.AccountFactory;
import app.mylibrary.sync.MyLibrarySync;
import app.mylibrary.sync.ServiceFactory;

public final class AppComponent3 implements ComponentAccess {

   /**
    * Parent component whose getters the nested adapters and newSession call on each request;
    * nothing here caches those results.
    */
   public final AppComponent component;
   /**
    * Built from coreModule, authProvider and retrofitService, then handed to BooksUseCaseProvider
    * as a javax.inject.Provider, so sessionProvider depends on it.
    */
   public ResultFactoryProvider newsRepository;
   /**
    * Memoized wrapper around the CacheDataSourceFactory holder singleton; it is one of the inputs
    * to routeProvider.
    */
   public dagger.internal.Provider<CacheDataSource> schedulerProvider;

   /**
    * Each line reads fields assigned on earlier lines, and every factory captures the value a
    * field holds at that moment. Moving a line above the lines it depends on would pass null into
    * that factory, so new providers must be added after all of their inputs.
    */
   public AppComponent3(final ApiModule userModule, final LaunchOptions launchOptions, final AppModule appModule, final NavigationModule navigationModule, final ContextModule contextModule, final AppComponent component) {
      this.component = component;
      // Assigned first because sessionManagerProvider, apiProvider, brazeProvider, routerProvider
      // and widgetProvider all take it as an input.
      this.contextProvider = new ContextProvider(component);
      this.sessionManagerProvider = new ImageLoaderFactory(ArticleSupplier.INSTANCE, this.contextProvider);
      this.configProvider = new AppConfigProvider(component);
      this.serviceLocator = new ArticleDetailsFactory(this.configProvider);
      this.accountStore = new UserProvider(component);
      this.preferenceStore = new AccountProvider(component);
      this.networkClient = new AboutModelFactory(this.accountStore, this.preferenceStore);
      this.coreModule = new CoreProvider(component);
      this.pressReaderRepository = new CommentsViewModelFactory(this.coreModule);
      // Memoized, so apiProvider and sessionRepository, which both receive this provider, share a
      // single Gson instance.
      this.gsonProvider = dagger.internal.DoubleCheck.provider(new GsonProvider(userModule));
      this.apiProvider = dagger.internal.DoubleCheck.provider(new AppInfoProvider(userModule, this.contextProvider, this.accountStore, this.gsonProvider));
      this.authProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new app.factory.ProviderFactory(userModule, this.apiProvider));
      this.dispatcherProvider = dagger.internal.DoubleCheck.provider(new ProfileFactoryProvider(this.preferenceStore));
      this.coreSettingsProvider = dagger.internal.DoubleCheck.provider(new ServiceProvider2(this.dispatcherProvider, this.coreModule));
      // Not wrapped, so every get() reaches the factory. newsRepository, eventTracker and
      // downloadProvider all take this same object.
      this.retrofitService = new ProviderFactory(this.coreModule, this.coreSettingsProvider, 0);
      this.newsRepository = new ResultFactoryProvider(this.coreModule, this.authProvider, this.retrofitService);
      this.cacheManager = new SessionProvider(component);
      this.deviceIdentity = new SettingsProvider(component);
      // Combines the launch options with deviceIdentity; its only consumer here is
      // subscriptionProvider on the next line.
      this.tokenHolder = new DatabaseFactory(launchOptions, this.deviceIdentity);
      this.subscriptionProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new BooksRepositoryProvider(launchOptions, this.preferenceStore, this.cacheManager, (javax.inject.Provider)this.tokenHolder));
      this.issueProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new ServiceGeneralInfoProvider(launchOptions, this.coreModule, this.accountStore));
      this.userRepository = dagger.internal.DoubleCheck.provider(new ServiceManagerFactory(launchOptions, this.coreModule));
      this.sessionRepository = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new ServiceRepositoryProvider(launchOptions, this.coreModule, this.gsonProvider));
      // Memoized BookRepository built from five providers assigned above. It is the hub of the
      // library part of the graph: sessionManager, authManager, tokenManager, loginProvider,
      // libraryViewModelFactory, sharingProvider, viewModelProvider, shareProvider, reviewProvider
      // and newSession all read it.
      this.sessionProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new BooksUseCaseProvider(launchOptions, (javax.inject.Provider)this.newsRepository, this.subscriptionProvider, this.issueProvider, this.userRepository, this.sessionRepository));
      this.sessionManager = new OpenBookHelperFactory(this.sessionProvider, this.coreModule);
      this.authManager = new AccountFactory(this.sessionProvider);
      this.tokenManager = new ServiceFactory(this.sessionProvider);
      this.storageModule = new StorageProvider(component);
      this.loginProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new AdFrameworkProvider(this.sessionProvider, this.storageModule));
      // Needs the three factories and loginProvider from the lines above; registered below for
      // LibraryViewModel.
      this.libraryViewModelFactory = new app.library.ServiceFactory((javax.inject.Provider)this.sessionManager, this.sessionProvider, (javax.inject.Provider)this.authManager, (javax.inject.Provider)this.tokenManager, this.loginProvider, this.storageModule);
      this.navigationProvider = new CacheProvider(component);
      this.featureProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new ContextProviderFactory(userModule, this.apiProvider, 0));
      this.eventTracker = new DalraVanDependencyProvider(this.featureProvider, this.retrofitService);
      this.threadProvider = new ExecutorProvider(component);
      // Memoized, with eventTracker cast to javax.inject.Provider. readerProvider on the next line
      // wraps it, and sharingProvider, viewModelProvider, reviewProvider and mainProvider in turn
      // take readerProvider.
      this.editionProvider = dagger.internal.DoubleCheck.provider(new DalraVanControllerFactory(contextModule, (javax.inject.Provider)this.eventTracker, this.threadProvider));
      this.readerProvider = new DalraVanServiceProviderFactory(this.editionProvider, this.threadProvider);
      // The same factory class is built again for alertProvider with other inputs and a different
      // final argument. This instance serves BooksViewModel and the other serves
      // PublicationViewModel.
      this.sharingProvider = new BooksViewModelFactory(this.sessionProvider, this.sessionManager, this.navigationProvider, this.readerProvider, 0);
      this.notificationProvider = new SwitchProvider(this.preferenceStore, 0);
      this.logProvider = new AnalyticsProvider(component);
      // Memoized, so adProvider on the next line builds its content cards repository on the one
      // Braze object this provider returns.
      this.brazeProvider = dagger.internal.DoubleCheck.provider(new BrazeFactory(contextModule, this.contextProvider));
      this.adProvider = dagger.internal.DoubleCheck.provider(new BrazeCardsFactory(this.brazeProvider));
      this.deepLinkFactory = new DeepLinkFactory(this.preferenceStore, this.storageModule, this.configProvider);
      this.searchProvider = new PresenterProvider(this.cacheManager, this.logProvider, this.preferenceStore);
      this.routerProvider = new BillingClientFactory(appModule, this.contextProvider);
      this.scopeProvider = new DispatcherProvider(component);
      this.pageProvider = new UserTrialFactory((javax.inject.Provider)this.routerProvider, this.scopeProvider);
      this.bookmarkProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new ServiceProvider(contextModule, this.threadProvider));
      this.articleProvider = dagger.internal.DoubleCheck.provider(new ServiceProviderFactory(contextModule, this.apiProvider));
      this.downloadProvider = new FeaturedContentRemoteProvider(this.articleProvider, this.retrofitService);
      // Memoized FeaturedContentRepository that viewModelProvider, mediaProvider, textProvider and
      // reviewProvider all share.
      this.feedProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new FeaturedContentControllerFactory(contextModule, (javax.inject.Provider)this.downloadProvider, this.preferenceStore, this.threadProvider));
      // Eleven inputs, all assigned above; registered below for PublicationsHubViewModel.
      this.viewModelProvider = new ElevenArgProvider(this.preferenceStore, this.sessionProvider, this.configProvider, this.logProvider, this.adProvider, (javax.inject.Provider)this.deepLinkFactory, (javax.inject.Provider)this.searchProvider, (javax.inject.Provider)this.pageProvider, this.bookmarkProvider, this.readerProvider, this.feedProvider);
      this.imageProvider = new ModuleProvider(navigationModule);
      this.mediaProvider = new SearchRepositoryFactory(navigationModule, (javax.inject.Provider)this.imageProvider, this.feedProvider);
      this.shareProvider = new FourArgProvider((javax.inject.Provider)this.mediaProvider, this.sessionProvider, this.preferenceStore, this.configProvider);
      this.textProvider = new FeaturedSearchFactory(navigationModule, this.feedProvider);
      this.pushProvider = new ProviderFactory(this.textProvider, this.preferenceStore, 1);
      this.themeProvider = new PairProvider(this.configProvider, (javax.inject.Provider)this.textProvider);
      this.localeProvider = new PreferencesProvider(component);
      this.widgetProvider = dagger.internal.DoubleCheck.provider((dagger.internal.Provider) new ServiceProvider(this.contextProvider, this.localeProvider));
      this.alertProvider = new BooksViewModelFactory(this.widgetProvider, this.configProvider, this.preferenceStore, this.coreModule, 1);
      this.reviewProvider = new SixArgProvider(this.sessionProvider, this.configProvider, this.readerProvider, (javax.inject.Provider)this.textProvider, this.feedProvider, this.preferenceStore);
      // The inner assignment sets uiStateProvider inside the argument list, so this single line
      // initializes two fields.
      this.jobProvider = dagger.internal.DoubleCheck.provider(app.evlenix.ProviderFactory.forPurchaseRequestHolder(this.uiStateProvider = new DeviceProvider(component)));
      this.schedulerProvider = dagger.internal.DoubleCheck.provider(CacheDataSourceFactory.InstanceHolder.INSTANCE);
      this.workerProvider = dagger.internal.DoubleCheck.provider(ModelProvider.Holder.INSTANCE);
      // Needs jobProvider, schedulerProvider and workerProvider from the three lines above plus
      // scopeProvider and preferenceStore. The resulting memoized SubscriptionRepository goes into
      // mainProvider.
      this.routeProvider = dagger.internal.DoubleCheck.provider(SourceProviderFactory.create(this.jobProvider, this.schedulerProvider, this.scopeProvider, this.workerProvider, this.preferenceStore));
      this.fileProvider = new DatabaseProvider(component);
      this.linkProvider = new ApiProvider(component);
      // Eleven inputs, including routeProvider and readerProvider; registered below for
      // OrderViewModel.
      this.mainProvider = new OrderViewModelFactory(this.coreSettingsProvider, this.coreModule, this.routeProvider, (javax.inject.Provider)this.routerProvider, this.fileProvider, this.linkProvider, this.threadProvider, this.navigationProvider, this.preferenceStore, this.cacheManager, this.readerProvider);
      // View model classes mapped to the providers that create them
      dagger.internal.MapProviderFactory.Builder tmp = dagger.internal.MapProviderFactory.builder(17);
      // The 17 passed to the builder above matches the number of put calls from here through
      // OrderViewModel.
      tmp.put(DeviceManagementViewModel.class, this.sessionManagerProvider);
      // ArticleDetailsViewModel, RalraRoViewModel and NewspaperState map to static holder
      // instances instead of fields built in this constructor.
      tmp.put(ArticleDetailsViewModel.class, FragmentProvider.FragmentProviderHolder.instance);
      tmp.put(SubscriptionsViewModel.class, this.serviceLocator);
      tmp.put(RalraRoViewModel.class, DefaultProvider.InstanceHolder.instance);
      tmp.put(RapidTapDetector.class, this.networkClient);
      tmp.put(NewspaperState.class, StateProvider.InstanceHolder.instance);
      tmp.put(CommentsViewModel.class, this.pressReaderRepository);
      tmp.put(LibraryViewModel.class, this.libraryViewModelFactory);
      tmp.put(BooksViewModel.class, this.sharingProvider);
      tmp.put(PublicationsHubViewModel2.class, this.notificationProvider);
      tmp.put(PublicationsHubViewModel.class, this.viewModelProvider);
      tmp.put(SearchViewModel.class, this.shareProvider);
      tmp.put(PublicationsSearchViewModel.class, this.pushProvider);
      tmp.put(SearchViewModel2.class, this.themeProvider);
      tmp.put(PublicationViewModel.class, this.alertProvider);
      tmp.put(PublicationsListViewModel.class, this.reviewProvider);
      tmp.put(OrderViewModel.class, this.mainProvider);
      // Built once. mapperProvider on the next line is the reader of this map within this class.
      this.registryProvider = tmp.build();
      // MapProvider.get creates a new ViewModelFactory on each call, so this DoubleCheck wrapper
      // is what limits it to one factory per component.
      this.mapperProvider = dagger.internal.DoubleCheck.provider(new MapProvider(this.registryProvider));
      this.wrapperProvider = dagger.internal.DoubleCheck.provider(app.ui4.ServiceProvider.InstanceHolder.INSTANCE);
   }

   /**
    * Returns a new OpenBookHelper on each call. Every helper shares the memoized BookRepository,
    * while the ServiceManager is fetched again from the component through the same getter that
    * CoreProvider uses.
    */
   public final OpenBookHelper newSession() {
      final BookRepository bookRepository = this.sessionProvider.get();
      final ServiceManager coreConfig = this.component.getServiceManager();

      // A null from the component throws NullPointerException here, before any helper is built.
      Objects.requireNonNull(coreConfig, "Cannot return null from a non-@Nullable component method");
      return new OpenBookHelper(bookRepository, coreConfig);
   }

   public ElevenArgProvider viewModelProvider;
   public ProviderFactory retrofitService;
   public ImageLoaderFactory sessionManagerProvider;
   public DalraVanDependencyProvider eventTracker;
   public OpenBookHelperFactory sessionManager;
   public ProviderFactory pushProvider;
   /**
    * The view model map assembled in the constructor; mapperProvider reads it.
    */
   public dagger.internal.MapProviderFactory registryProvider;
   public ContextProvider contextProvider;
   public UserProvider accountStore;
   public dagger.internal.Provider<BundlesViewModel> widgetProvider;
   public BillingClientFactory routerProvider;
   public UserTrialFactory pageProvider;
   public SearchRepositoryFactory mediaProvider;
   public PairProvider themeProvider;
   public PreferencesProvider localeProvider;
   public ExecutorProvider threadProvider;
   public FeaturedContentRemoteProvider downloadProvider;
   public dagger.internal.Provider<ContentCardsRepository> adProvider;
   public ApiProvider linkProvider;
   public CacheProvider navigationProvider;
   /**
    * Returns the one ViewModelFactory wrapping the view model map.
    */
   public dagger.internal.Provider<ViewModelFactory> mapperProvider;
   public dagger.internal.Provider<PurchaseRequestHolder> jobProvider;
   public DalraVanServiceProviderFactory readerProvider;
   public SessionProvider cacheManager;
   public OrderViewModelFactory mainProvider;
   /**
    * The memoized BookRepository that both the view model factories and newSession depend on.
    */
   public dagger.internal.Provider<BookRepository> sessionProvider;
   public SettingsProvider deviceIdentity;
   public BooksViewModelFactory alertProvider;
   public SwitchProvider notificationProvider;
   public FeaturedSearchFactory textProvider;
   /**
    * Assigned inside the jobProvider line of the constructor, not on a line of its own.
    */
   public DeviceProvider uiStateProvider;
   public BooksViewModelFactory sharingProvider;
   public DeepLinkFactory deepLinkFactory;
   public dagger.internal.Provider<XmlToSubscriptionsMapper> workerProvider;
   public dagger.internal.Provider<MarkerInterface> authProvider;
   public FourArgProvider shareProvider;
   public dagger.internal.Provider<SubscriptionRepository> routeProvider;
   public ServiceFactory tokenManager;
   public dagger.internal.Provider<DalraVanApi> featureProvider;
   public DatabaseFactory tokenHolder;
   public SixArgProvider reviewProvider;
   public dagger.internal.Provider<FeaturedContentRepository> feedProvider;
   public AppConfigProvider configProvider;
   public StorageProvider storageModule;
   public dagger.internal.Provider<Braze> brazeProvider;
   public DatabaseProvider fileProvider;
   public CoreProvider coreModule;
   public dagger.internal.Provider<NotificationHelper> wrapperProvider;
   public dagger.internal.Provider<BooksService> userRepository;
   public AnalyticsProvider logProvider;
   public dagger.internal.Provider<ControlSet> bookmarkProvider;
   public dagger.internal.Provider<BooksApiContext> issueProvider;
   /**
    * Adapter over getAccountManager; more of the factories in the constructor take it than any
    * other input.
    */
   public AccountProvider preferenceStore;
   public AccountFactory authManager;
   public dagger.internal.Provider<services.ServiceProvider> articleProvider;
   public dagger.internal.Provider<ServiceReachability> coreSettingsProvider;
   public dagger.internal.Provider<MyLibrarySync> loginProvider;
   public dagger.internal.Provider<BooksApiConfig> sessionRepository;
   public dagger.internal.Provider<LocalDataSource> subscriptionProvider;
   public AboutModelFactory networkClient;
   public DispatcherProvider scopeProvider;
   public app.library.ServiceFactory libraryViewModelFactory;
   public ArticleDetailsFactory serviceLocator;
   public dagger.internal.Provider<ConnectivityChecker> dispatcherProvider;
   public CommentsViewModelFactory pressReaderRepository;
   public dagger.internal.Provider<Gson> gsonProvider;
   public dagger.internal.Provider<GazetteApiClient> apiProvider;
   public dagger.internal.Provider<DefaultDalraVanConfigurationRepository> editionProvider;
   public PresenterProvider searchProvider;
   public ModuleProvider imageProvider;

   /**
    * Adapter exposing AppComponent.getResourceStrings() as a provider. It throws NullPointerException
    * if the result is null. The sibling adapters below follow the same pattern for other getters.
    */
   public static final class AppConfigProvider implements dagger.internal.Provider {
      public AppConfigProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final ResourceStrings resourceStrings = this.component.getResourceStrings();

         Objects.requireNonNull(resourceStrings, "Cannot return null from a non-@Nullable component method");
         return resourceStrings;
      }

      public final AppComponent component;
   }

   /**
    * Backs preferenceStore. Each get() calls getAccountManager again, so repeated calls return
    * whatever the component returns at that time.
    */
   public static final class AccountProvider implements dagger.internal.Provider {
      public AccountProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final AppConfig accountManager = this.component.getAccountManager();

         Objects.requireNonNull(accountManager, "Cannot return null from a non-@Nullable component method");
         return accountManager;
      }

      public final AppComponent component;
   }

   /**
    * Backs logProvider, which searchProvider and viewModelProvider read.
    */
   public static final class AnalyticsProvider implements dagger.internal.Provider {
      public AnalyticsProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final NotificationPermission dispatcher = this.component.getNotificationPermission();

         Objects.requireNonNull(dispatcher, "Cannot return null from a non-@Nullable component method");
         return dispatcher;
      }

      public final AppComponent component;
   }

   /**
    * Backs linkProvider, whose sole consumer in the constructor is mainProvider.
    */
   public static final class ApiProvider implements dagger.internal.Provider {
      public ApiProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final NewspaperCatalogDao analyticsTracker = this.component.getNewspaperCatalogDao();

         Objects.requireNonNull(analyticsTracker, "Cannot return null from a non-@Nullable component method");
         return analyticsTracker;
      }

      public final AppComponent component;
   }

   /**
    * Backs navigationProvider, which sharingProvider and mainProvider take.
    */
   public static final class CacheProvider implements dagger.internal.Provider {
      public CacheProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final CompositeAnalyticsTracker adsProvider = this.component.getAnalyticsTracker();

         Objects.requireNonNull(adsProvider, "Cannot return null from a non-@Nullable component method");
         return adsProvider;
      }

      public final AppComponent component;
   }

   /**
    * Backs contextProvider, the first field the constructor assigns.
    */
   public static final class ContextProvider implements dagger.internal.Provider {
      public ContextProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final Context context = this.component.getContext();

         Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
         return context;
      }

      public final AppComponent component;
   }

   /**
    * Backs coreModule; newSession calls the same getter directly and applies the same null check.
    */
   public static final class CoreProvider implements dagger.internal.Provider {
      public CoreProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final ServiceManager coreConfig = this.component.getServiceManager();

         Objects.requireNonNull(coreConfig, "Cannot return null from a non-@Nullable component method");
         return coreConfig;
      }

      public final AppComponent component;
   }

   /**
    * Backs fileProvider, an input to mainProvider.
    */
   public static final class DatabaseProvider implements dagger.internal.Provider {
      public DatabaseProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final IssuesRepository layoutResolver = this.component.getIssuesRepository();

         Objects.requireNonNull(layoutResolver, "Cannot return null from a non-@Nullable component method");
         return layoutResolver;
      }

      public final AppComponent component;
   }

   /**
    * Backs uiStateProvider, which jobProvider wraps.
    */
   public static final class DeviceProvider implements dagger.internal.Provider {
      public DeviceProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final PushClient pushClient = this.component.getPushClient();

         Objects.requireNonNull(pushClient, "Cannot return null from a non-@Nullable component method");
         return pushClient;
      }

      public final AppComponent component;
   }

   /**
    * Backs scopeProvider, read by pageProvider and routeProvider.
    */
   public static final class DispatcherProvider implements dagger.internal.Provider {
      public DispatcherProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final TrialEligibilityRepository cacheManager = this.component.getCacheManager();

         Objects.requireNonNull(cacheManager, "Cannot return null from a non-@Nullable component method");
         return cacheManager;
      }

      public final AppComponent component;
   }

   /**
    * Backs threadProvider, which editionProvider, readerProvider, bookmarkProvider, feedProvider
    * and mainProvider take.
    */
   public static final class ExecutorProvider implements dagger.internal.Provider {
      public ExecutorProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final HotspotManager timeProvider = this.component.getHotspotManager();

         Objects.requireNonNull(timeProvider, "Cannot return null from a non-@Nullable component method");
         return timeProvider;
      }

      public final AppComponent component;
   }

   /**
    * Backs localeProvider, whose sole consumer is widgetProvider.
    */
   public static final class PreferencesProvider implements dagger.internal.Provider {
      public PreferencesProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final ServiceSubscriptionCache publicationRepository = this.component.getServiceSubscriptionCache();

         Objects.requireNonNull(publicationRepository, "Cannot return null from a non-@Nullable component method");
         return publicationRepository;
      }

      public final AppComponent component;
   }

   /**
    * Backs cacheManager, read by subscriptionProvider, searchProvider and mainProvider.
    */
   public static final class SessionProvider implements dagger.internal.Provider {
      public SessionProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final AppPreferences userSession = this.component.getAppPreferences();

         Objects.requireNonNull(userSession, "Cannot return null from a non-@Nullable component method");
         return userSession;
      }

      public final AppComponent component;
   }

   /**
    * Backs deviceIdentity, which tokenHolder combines with the launch options.
    */
   public static final class SettingsProvider implements dagger.internal.Provider {
      public SettingsProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final DataStorageHelper networkClient = this.component.getDataStorageHelper();

         Objects.requireNonNull(networkClient, "Cannot return null from a non-@Nullable component method");
         return networkClient;
      }

      public final AppComponent component;
   }

   /**
    * Backs storageModule, read by loginProvider, libraryViewModelFactory and deepLinkFactory.
    */
   public static final class StorageProvider implements dagger.internal.Provider {
      public StorageProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final MyLibraryCatalog pageCache = this.component.getLibraryCatalog();

         Objects.requireNonNull(pageCache, "Cannot return null from a non-@Nullable component method");
         return pageCache;
      }

      public final AppComponent component;
   }

   /**
    * Backs accountStore, which networkClient, apiProvider and issueProvider take.
    */
   public static final class UserProvider implements dagger.internal.Provider {
      public UserProvider(final AppComponent component) {
         this.component = component;
      }

      @Override
      public final Object get() {
         final DeviceIdentifier settingsRepository = this.component.getDeviceIdentifier();

         Objects.requireNonNull(settingsRepository, "Cannot return null from a non-@Nullable component method");
         return settingsRepository;
      }

      public final AppComponent component;
   }
}
