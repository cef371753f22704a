/*
 * Builds, from one AppComponent, the map of providers that create presenters and view models. The
 * constructor wraps each AppComponent accessor in a small nested Provider and passes these into
 * four factories. It registers six classes with their providers and wraps the finished map in a
 * MapProvider that DoubleCheck caches. Each nested provider calls its accessor on every get and
 * throws NullPointerException if the result is null. Fields are assigned in dependency order, so
 * every factory receives providers that already exist.
 */
package app.di5;

import app.ralraro.RalraRoViewModel;
import app.ralraro.DefaultProvider;
import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.analytics4.CompositeAnalyticsTracker;
import app.article.AutoTranslationManager;
import app.di2.AppComponent;
import app.di2.MapProvider;
import homefeed.HomeFeedPresenter;
import homefeed.PresenterFactory;
import viewmodel.MapViewModel;
import viewmodel.MapViewModelProvider;
import app.article2.ArticlePagerPresenter;
import app.article2.ViewModelFactory;
import app.flow.listeners.ArticlePreviewFlowController;
import app.factory.ProviderFactory;
import app.ads.banner.AdViewProvider;
import app.items.ArticleViewModel;
import app.items.ItemFactory;
import app.reading.widgets.ViewportSizer;

import app.di2.AppComponent2;

import com.evsanor.pressreader.android.core.ServiceManager;

import java.util.Objects;

public final class ComponentImpl implements Component {

  /**
   * Shared by all seven nested providers created in the constructor.
   */
  public final AppComponent component;

  public ReadingSettingsProvider readingSettingsProvider;

  public FeatureProvider featureProvider;

  public ProviderFactory providerFactory;

  public ConfigProvider configProvider;

  public TextProvider textProvider;

  public ItemFactory itemFactory;

  public FeatureFlagsProvider featureFlagsProvider;

  /**
   * The PresenterFactory registered for HomeFeedPresenter.
   */
  public PresenterFactory catalogCache;

  public ApplicationProvider applicationProvider;

  public CalendarProvider calendarProvider;

  public ViewModelFactory viewModelFactory;

  /**
   * Maps each presenter or view model class to its provider; it is built once in the constructor
   * and has six entries.
   */
  public dagger.internal.MapProviderFactory providerMap;

  /**
   * DoubleCheck creates the MapProvider on the first get and returns that same instance on every
   * later get.
   */
  public dagger.internal.Provider<app.di2.ViewModelFactory> viewModelFactoryProvider;

  public ComponentImpl(AppComponent appComponent) {

    this.component = appComponent;
    this.readingSettingsProvider = new ReadingSettingsProvider(appComponent);
    this.featureProvider = new FeatureProvider(appComponent);
    // Takes the ViewportSizer and AppConfig providers. It is kept in a local variable so the map
    // below can register it for ArticlePreviewFlowController.
    ProviderFactory builder = new ProviderFactory(readingSettingsProvider, featureProvider);
    this.providerFactory = builder;
    this.configProvider = new ConfigProvider(appComponent);
    this.textProvider = new TextProvider(appComponent);
    // Takes the analytics tracker and ad view providers; it is registered for ArticleViewModel.
    this.itemFactory = new ItemFactory(configProvider, textProvider);
    this.featureFlagsProvider = new FeatureFlagsProvider(appComponent);
    // Takes the AppConfig, AppPreferences and analytics tracker providers, in that order.
    this.catalogCache = new PresenterFactory(featureProvider, featureFlagsProvider, configProvider);

    this.applicationProvider = new ApplicationProvider(appComponent);
    this.calendarProvider = new CalendarProvider(appComponent);
    // Takes the AppConfig, ServiceManager, analytics tracker, ad view and auto-translation
    // providers, in that order; it is registered for ArticlePagerPresenter.
    this.viewModelFactory = new ViewModelFactory(featureProvider, applicationProvider, configProvider, textProvider, calendarProvider);
    // Maps each presenter or view model class to the provider that creates it
    dagger.internal.MapProviderFactory.Builder mapBuilder = dagger.internal.MapProviderFactory.builder(6);
    mapBuilder.put(ArticlePreviewFlowController.class, builder);
    mapBuilder.put(ArticleViewModel.class, itemFactory);
    mapBuilder.put(HomeFeedPresenter.class, catalogCache);
    mapBuilder.put(ArticlePagerPresenter.class, viewModelFactory);
    // These two classes use shared static providers rather than ones built from this component.
    mapBuilder.put(RalraRoViewModel.class, DefaultProvider.InstanceHolder.instance);
    mapBuilder.put(MapViewModel.class, MapViewModelProvider.SingletonHolder.instance);
    dagger.internal.MapProviderFactory map = this.providerMap = mapBuilder.build();
    // Every view model lookup goes through this single cached MapProvider over the map just built.
    this.viewModelFactoryProvider = dagger.internal.DoubleCheck.provider(new MapProvider(map));

  }

  /**
   * Returns the component's ViewportSizer; ProviderFactory uses it.
   */
  public static final class ReadingSettingsProvider implements dagger.internal.Provider {
    public final AppComponent component;

    public ReadingSettingsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      ViewportSizer viewportSizer = this.component.getViewport();
      Objects.requireNonNull(viewportSizer, "Cannot return null from a non-@Nullable component method");
      return viewportSizer;
    }
  }

  /**
   * Returns the AppConfig that getAccountManager gives; ProviderFactory, PresenterFactory and
   * ViewModelFactory use it.
   */
  public static final class FeatureProvider implements dagger.internal.Provider {
    public final AppComponent component;

    public FeatureProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      AppConfig appConfig = this.component.getAccountManager();
      Objects.requireNonNull(appConfig, "Cannot return null from a non-@Nullable component method");
      return appConfig;
    }
  }

  /**
   * Returns the component's CompositeAnalyticsTracker; ItemFactory, PresenterFactory and
   * ViewModelFactory use it.
   */
  public static final class ConfigProvider implements dagger.internal.Provider {
    public final AppComponent component;

    public ConfigProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      CompositeAnalyticsTracker configuration = this.component.getAnalyticsTracker();
      Objects.requireNonNull(configuration, "Cannot return null from a non-@Nullable component method");
      return configuration;
    }
  }

  /**
   * Returns the component's AdViewProvider; ItemFactory and ViewModelFactory use it.
   */
  public static final class TextProvider implements dagger.internal.Provider {
    public final AppComponent component;

    public TextProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      AdViewProvider textResources = this.component.getAdViewProvider();
      Objects.requireNonNull(textResources, "Cannot return null from a non-@Nullable component method");
      return textResources;
    }
  }

  /**
   * Returns the component's AppPreferences; only PresenterFactory uses it.
   */
  public static final class FeatureFlagsProvider implements dagger.internal.Provider {
    public final AppComponent component;

    public FeatureFlagsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      AppPreferences featureFlags = this.component.getAppPreferences();
      Objects.requireNonNull(featureFlags, "Cannot return null from a non-@Nullable component method");
      return featureFlags;
    }
  }

  /**
   * Returns the component's ServiceManager; only ViewModelFactory uses it.
   */
  public static final class ApplicationProvider implements dagger.internal.Provider {
    public final AppComponent component;

    public ApplicationProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      ServiceManager appContext = this.component.getServiceManager();
      Objects.requireNonNull(appContext, "Cannot return null from a non-@Nullable component method");
      return appContext;
    }
  }

  /**
   * Returns the component's AutoTranslationManager; only ViewModelFactory uses it.
   */
  public static final class CalendarProvider implements dagger.internal.Provider {
    public final AppComponent component;

    public CalendarProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public final Object get() {
      AutoTranslationManager calendarHelper = this.component.getAutoTranslationManager();
      Objects.requireNonNull(calendarHelper, "Cannot return null from a non-@Nullable component method");
      return calendarHelper;
    }
  }
}
