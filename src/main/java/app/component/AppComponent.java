/*
 * Builds a dependency graph on top of a parent app.di2.AppComponent. Each nested provider forwards
 * to one parent getter and rejects null. The constructor composes these into factories for six
 * view-model and presenter classes and registers them in a class-keyed map. Several providers are
 * wrapped in DoubleCheck, so they create their instance once, lazily, and then share it. The
 * constructor's order matters: each field is read by value when a later factory is built, so a
 * field used before it is assigned would leave that factory holding null.
 */
package app.component;

import accounts.AccountsViewModelFactory;
import accounts.ServicePresenter;
import accounts.menu.AccountsMenuViewModel;
import accounts.menu.AccountsMenuViewModelFactory;
import accounts.session.AccountProviderFactory;
import accounts.session.SyncProviderFactory;

import app.account.AccountViewModel;
import app.account.AccountViewModelFactory;

import app.account3.ModelProvider2;
import app.account3.ModelProvider3;
import app.account3.ModelProvider4;

import app.api.ProfileFactoryProvider;

import app.billing2.PairProviderFactory;

import app.di2.MapProvider;

import app.issues3.ProviderFactory;

import jk.CacheDataSourceFactory;

import app.registration3.RegistrationPresenter;
import app.registration3.RegistrationPresenter_Factory;

import app.ui.AuthorizationViewModel;
import app.ui.EmailConsentViewModel;
import app.ui.ServiceFactory;
import app.ui.ViewModelFactory;

import app.ui4.ServiceProvider;
import app.ui4.ServiceProvider2;

import java.util.Objects;

public final class AppComponent implements ComponentRegistry {
    /**
     * The parent component; every nested provider reads its dependency from this object on each
     * get call.
     */
    public final app.di2.AppComponent component;
    public DeviceProvider deviceProvider;
    /**
     * A DoubleCheck over ServiceProvider2, so userRepository, accountProvider and
     * readerSessionProvider all share one instance.
     */
    public dagger.internal.Provider cacheProvider;
    public DatabaseProvider databaseProvider;
    /**
     * Maps the six view-model and presenter classes to their factories; bookProvider is built from
     * it.
     */
    public dagger.internal.MapProviderFactory multibindings;
    public UserPrefsProvider userPrefsProvider;
    public SyncProviderFactory syncProvider;
    public EventBusProvider localeProvider;
    public SettingsRepositoryProvider settingsRepositoryProvider;
    /**
     * A lazily created single instance drawn from ServiceProvider.InstanceHolder.
     */
    public dagger.internal.Provider issueProvider;
    public dagger.internal.Provider storeCatalog;
    public dagger.internal.Provider filterProvider;
    public dagger.internal.Provider menuProvider;
    public dagger.internal.Provider bookProvider;
    public AdsProviderProvider adsProvider;
    public AccountsMenuViewModelFactory readerSessionProvider;
    public AccountsViewModelFactory userRepository;
    /**
     * A single shared instance combining storeCatalog, purchaseProvider, sortProvider,
     * filterProvider and menuProvider.
     */
    public dagger.internal.Provider mergedProvider;
    public AccountProviderFactory accountProvider;
    public AccountManagerProvider accountManagerProvider;
    public AccountViewModelFactory storeRepository;
    public dagger.internal.Provider sortProvider;
    public RegistrationPresenter_Factory readerRepository;
    /**
     * A DoubleCheck over ProfileFactoryProvider; cacheProvider depends on it.
     */
    public dagger.internal.Provider sessionProvider;
    public dagger.internal.Provider purchaseProvider;
    public CacheManagerProvider netProvider;
    public UserSessionProvider prefsProvider;
    public PublicationRepositoryProvider configProvider;
    public ViewModelFactory feedRepository;
    public ServiceFactory searchRepository;
    public SyncServiceProvider syncServiceProvider;

    /**
     * The steps run in dependency order: the parent-backed providers come first, then factories
     * that take them, then DoubleCheck wrappers that depend on earlier wrappers, and the map last.
     */
    public AppComponent(final app.di2.AppComponent appComponent) {
        this.component = appComponent;
        this.adsProvider = new AdsProviderProvider(appComponent);
        this.accountManagerProvider = new AccountManagerProvider(appComponent);
        this.settingsRepositoryProvider = new SettingsRepositoryProvider(appComponent);
        this.deviceProvider = new DeviceProvider(appComponent);
        this.databaseProvider = new DatabaseProvider(appComponent);
        this.syncServiceProvider = new SyncServiceProvider(appComponent);
        // This factory is registered below under AuthorizationViewModel.class and draws on six
        // parent-backed providers.
        this.feedRepository = new ViewModelFactory(this.adsProvider, this.accountManagerProvider, this.settingsRepositoryProvider, this.deviceProvider, this.databaseProvider, this.syncServiceProvider);
        this.searchRepository = new ServiceFactory(this.deviceProvider, this.adsProvider);
        this.prefsProvider = new UserSessionProvider(appComponent);
        this.readerRepository = new RegistrationPresenter_Factory(this.adsProvider, this.accountManagerProvider, this.settingsRepositoryProvider, this.prefsProvider, this.deviceProvider);
        this.storeRepository = new AccountViewModelFactory(this.databaseProvider, this.accountManagerProvider, this.adsProvider, this.syncServiceProvider);
        // The first get call creates the profile object and later calls reuse it; it must exist
        // before cacheProvider is built on the next line.
        this.sessionProvider = dagger.internal.DoubleCheck.provider(new ProfileFactoryProvider(this.accountManagerProvider));
        this.cacheProvider = dagger.internal.DoubleCheck.provider(new ServiceProvider2(this.sessionProvider, this.deviceProvider));
        this.netProvider = new CacheManagerProvider(appComponent);
        // This factory is registered under ServicePresenter.class, so that presenter receives the
        // shared cacheProvider instance.
        this.userRepository = new AccountsViewModelFactory(this.cacheProvider, this.netProvider, this.adsProvider, this.databaseProvider, this.syncServiceProvider);
        this.accountProvider = new AccountProviderFactory(this.cacheProvider);
        // SyncProviderFactory wraps accountProvider, which in turn wraps cacheProvider, so all
        // three resolve to the same underlying shared instance.
        this.syncProvider = new SyncProviderFactory(this.accountProvider);
        this.configProvider = new PublicationRepositoryProvider(appComponent);
        // Registered under AccountsMenuViewModel.class; it needs syncProvider, prefsProvider,
        // configProvider and cacheProvider, so it comes after all of them.
        this.readerSessionProvider = new AccountsMenuViewModelFactory(this.syncProvider, this.prefsProvider, this.deviceProvider, this.configProvider, this.cacheProvider, this.adsProvider);
        // Maps each view model class to the provider that creates it
        dagger.internal.MapProviderFactory.Builder builder = dagger.internal.MapProviderFactory.builder(6);
        builder.put(AuthorizationViewModel.class, this.feedRepository);
        builder.put(EmailConsentViewModel.class, this.searchRepository);
        builder.put(RegistrationPresenter.class, this.readerRepository);
        builder.put(AccountViewModel.class, this.storeRepository);
        builder.put(ServicePresenter.class, this.userRepository);
        builder.put(AccountsMenuViewModel.class, this.readerSessionProvider);
        // The map is built only after all six entries are added; a class that is not put here has
        // no factory in multibindings.
        this.multibindings = builder.build();
        // bookProvider wraps the finished map, so it must follow build.
        this.bookProvider = dagger.internal.DoubleCheck.provider(new MapProvider(this.multibindings));
        this.issueProvider = dagger.internal.DoubleCheck.provider(ServiceProvider.InstanceHolder.INSTANCE);
        this.userPrefsProvider = new UserPrefsProvider(appComponent);
        this.localeProvider = new EventBusProvider(appComponent);
        // The storeCatalog singleton needs the push client and the event bus from the parent, so
        // both providers are created on the two lines above.
        this.storeCatalog = dagger.internal.DoubleCheck.provider(new PairProviderFactory(this.userPrefsProvider, this.localeProvider));
        this.purchaseProvider = dagger.internal.DoubleCheck.provider(CacheDataSourceFactory.InstanceHolder.INSTANCE);
        this.sortProvider = dagger.internal.DoubleCheck.provider(ModelProvider4.Holder.INSTANCE);
        this.filterProvider = dagger.internal.DoubleCheck.provider(ModelProvider3.Holder.INSTANCE);
        this.menuProvider = dagger.internal.DoubleCheck.provider(ModelProvider2.Holder.INSTANCE);
        // This comes last because all five inputs must already be assigned DoubleCheck providers.
        this.mergedProvider = dagger.internal.DoubleCheck.provider(ProviderFactory.create(this.storeCatalog, this.purchaseProvider, this.sortProvider, this.filterProvider, this.menuProvider));
    }

    /**
     * Forwards to the parent's getServiceManager and fails fast with NullPointerException when the
     * parent yields null. The other nested providers follow the same pattern for their own parent
     * getter.
     */
    public static final class DeviceProvider implements dagger.internal.Provider
    {

        public final app.di2.AppComponent component;

        public DeviceProvider(final app.di2.AppComponent component) {
            this.component = component;
        }

        /**
         * There is no caching: each call asks the parent again.
         */
        @Override
        public Object get() {
            return Objects.requireNonNull(this.component.getServiceManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards getEventBus; storeCatalog is its only user here.
     */
    public static final class EventBusProvider implements dagger.internal.Provider
    {

        public final app.di2.AppComponent component;

        public EventBusProvider(final app.di2.AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(this.component.getEventBus(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards getAccountManager; it is used by feedRepository, readerRepository, storeRepository
     * and sessionProvider.
     */
    public static final class AccountManagerProvider implements dagger.internal.Provider
    {

        public final app.di2.AppComponent component;

        public AccountManagerProvider(final app.di2.AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(this.component.getAccountManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards getDeviceIdentifier; it is used by feedRepository and readerRepository.
     */
    public static final class SettingsRepositoryProvider implements dagger.internal.Provider
    {

        public final app.di2.AppComponent component;

        public SettingsRepositoryProvider(final app.di2.AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(this.component.getDeviceIdentifier(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards getPushClient; it feeds only storeCatalog.
     */
    public static final class UserPrefsProvider implements dagger.internal.Provider
    {

        public final app.di2.AppComponent component;

        public UserPrefsProvider(final app.di2.AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(this.component.getPushClient(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards getServiceRegistrar; it is used by feedRepository, storeRepository and
     * userRepository.
     */
    public static final class DatabaseProvider implements dagger.internal.Provider
    {

        public final app.di2.AppComponent component;

        public DatabaseProvider(final app.di2.AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(this.component.getServiceRegistrar(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards getServiceSubscriptionCache; its only user is readerSessionProvider.
     */
    public static final class PublicationRepositoryProvider implements dagger.internal.Provider
    {

        public final app.di2.AppComponent component;

        public PublicationRepositoryProvider(final app.di2.AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(this.component.getServiceSubscriptionCache(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards getCacheManager; userRepository is its only user.
     */
    public static final class CacheManagerProvider implements dagger.internal.Provider
    {

        public final app.di2.AppComponent component;

        public CacheManagerProvider(final app.di2.AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(this.component.getCacheManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards getAppPreferences; it is used by readerRepository and readerSessionProvider.
     */
    public static final class UserSessionProvider implements dagger.internal.Provider
    {

        public final app.di2.AppComponent component;

        public UserSessionProvider(final app.di2.AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(this.component.getAppPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards getSearchRepository; it is used by feedRepository, storeRepository and
     * userRepository.
     */
    public static final class SyncServiceProvider implements dagger.internal.Provider
    {

        public final app.di2.AppComponent component;

        public SyncServiceProvider(final app.di2.AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(this.component.getSearchRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards getAnalyticsTracker; all six map factories take it.
     */
    public static final class AdsProviderProvider implements dagger.internal.Provider
    {

        public final app.di2.AppComponent component;

        public AdsProviderProvider(final app.di2.AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return Objects.requireNonNull(this.component.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
