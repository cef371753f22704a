/*
 * Hand-wired dependency component that turns a parent AppComponent and three supplier objects into
 * a set of providers, all built once in the constructor. Four nested factories expose single
 * getters of the parent (context, service manager, push client, config) as providers. These feed
 * RadioClientFactory, RadioServiceProvider and the other factories, and some of their outputs are
 * combined into a one-entry view-model map. Several providers are wrapped in DoubleCheck, so their
 * value is created on the first get() and reused. Constructor order matters, because each provider
 * must exist before a later one takes it as input.
 */
package app.di3;

import android.content.Context;

import app.config2.AppConfig;
import app.core.NonFatalErrorReporter;
import app.core.ServiceProvider;
import app.network.executor.PushClient;
import app.radio.PlayerPresenterProvider;
import app.radio.RadioViewModel;

import app.radio.RadioMapper;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.di2.AppComponent;
import app.di2.MapProvider;
import app.di2.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.MapFactory;
import dagger.internal.Providers;

import newspaper.radio.RadioRepository;

import java.util.Objects;

import javax.inject.Provider;

public final class AppComponentImpl implements AppConstants {

    //region Fields

    public final AppComponent parentComponent;

    /**
     * Stored as given; the same object is also passed to RadioClientFactory and
     * RadioServiceProvider.
     */
    public final PdfServiceSupplier module;

    public AppProvider appProvider;
    public dagger.internal.Provider<RadioMapper> lifecycleProvider;
    public ProfileProvider presenterProvider;
    public ConfigProvider profileProvider;
    public ContextProvider contextProvider;

    /**
     * Holds one entry, RadioViewModel.class mapped to sessionFactory, set in the constructor.
     */
    public MapFactory configHolder;

    public dagger.internal.Provider<RadioRepository> loaderProvider;
    public PlayerPresenterProvider sessionFactory;

    public dagger.internal.Provider<NonFatalErrorReporter> bookmarkProvider;
    public dagger.internal.Provider<ViewModelFactory> pageProvider;

    public RadioServiceProvider servicesProvider;
    public RadioClientFactory reader;

    //endregion

    //region Constructors

    public AppComponentImpl(final PdfServiceSupplier appModule,

                                      ExperimentSupplier experimentSupplier,

                                      SettingsSupplier settingsSupplier,

                                      final AppComponent appComponent) {

        module = appModule;
        parentComponent = appComponent;

        // Created first because RadioClientFactory, on the next line, takes it as an input.
        this.contextProvider = new ContextProvider(appComponent);

        this.reader = new RadioClientFactory(appModule, this.contextProvider);

        this.appProvider = new AppProvider(appComponent);
        this.servicesProvider = new RadioServiceProvider(appModule);

        // Needs reader, appProvider and servicesProvider already assigned; if built earlier in the
        // order, it would receive null inputs.
        this.sessionFactory = new PlayerPresenterProvider((Provider) this.reader, this.appProvider, (Provider) this.servicesProvider);

        // The expected size of 1 matches the single entry put on the next line.
        MapFactory.Builder builder = MapFactory.builder(1);

        builder.put(RadioViewModel.class, this.sessionFactory);

        this.configHolder = builder.build();

        // DoubleCheck memoizes, so the map-backed ViewModelFactory is created on the first get()
        // and the same instance is returned afterwards.
        this.pageProvider = dagger.internal.DoubleCheck.provider(new MapProvider(this.configHolder));

        this.presenterProvider = new ProfileProvider(appComponent);
        this.lifecycleProvider = dagger.internal.DoubleCheck.provider(new NewspaperProviderFactory(experimentSupplier));

        // Takes presenterProvider and the memoized lifecycleProvider, so both must be assigned
        // above this line.
        this.loaderProvider = dagger.internal.DoubleCheck.provider(new ResultSourceFactory(settingsSupplier, this.presenterProvider, this.lifecycleProvider));

        this.profileProvider = new ConfigProvider(appComponent);
        // ConfigProvider is created just before this line because this memoized ServiceProvider
        // takes it as input.
        this.bookmarkProvider = dagger.internal.DoubleCheck.provider(new ServiceProvider(this.profileProvider));
    }

    //endregion

    //region Inner Classes

    public static final class ContextProvider implements Factory<Context> {

        //region Fields

        public final AppComponent component;

        //endregion

        //region Constructors

        public ContextProvider(final AppComponent component) {
            this.component = component;
        }

        //endregion

        //region Overrides

        @Override
        public final Context get() {
            // Throws a NullPointerException carrying this message when the parent returns null;
            // the other three nested providers follow the same pattern, delegating every get() to
            // the parent without caching.
            return Objects.requireNonNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
        }

        //endregion
    }

    public static final class AppProvider implements Factory<ServiceManager> {

        //region Fields

        public final AppComponent component;

        //endregion

        //region Constructors

        public AppProvider(final AppComponent component) {
            this.component = component;
        }

        //endregion

        //region Overrides

        @Override
        public final ServiceManager get() {
            return Objects.requireNonNull(component.getServiceManager(), "Cannot return null from a non-@Nullable component method");
        }

        //endregion
    }

    public static final class ProfileProvider implements Factory<PushClient> {

        //region Fields

        public final AppComponent component;

        //endregion

        //region Constructors

        public ProfileProvider(final AppComponent component) {
            this.component = component;
        }

        //endregion

        //region Overrides

        @Override
        public final PushClient get() {
            return Objects.requireNonNull(component.getPushClient(), "Cannot return null from a non-@Nullable component method");
        }

        //endregion
    }

    public static final class ConfigProvider implements Factory<AppConfig> {

        //region Fields

        public final AppComponent component;

        //endregion

        //region Constructors

        public ConfigProvider(final AppComponent component) {
            this.component = component;
        }

        //endregion

        //region Overrides

        @Override
        public final AppConfig get() {
            // Returns the parent's getAccountManager() result as the AppConfig.
            return Objects.requireNonNull(component.getAccountManager(), "Cannot return null from a non-@Nullable component method");
        }

        //endregion
    }

    //endregion
}
