/*
 * Assembles view-model wiring from an AppComponent: small nested providers adapt single
 * AppComponent getters, factories are built on top of them, and seven view-model classes are
 * registered as keys in a map of providers. The constructor has to run its steps in this order
 * because each factory receives providers assigned on earlier lines. The finished map is wrapped
 * in a MapProvider and then in DoubleCheck, so the view-model factory is built on first request
 * and the same instance is returned afterwards. The nested providers only touch the AppComponent
 * when their get runs.
 */
package app.di2;

import android.content.Context;

import app.about.AboutModelFactory;
import app.about.RapidTapDetector;
import app.articledetails.ArticleDetailsViewModel;
import app.articledetails.FragmentProvider;
import app.config2.AppConfig;
import app.config2.DeviceIdentifier;
import app.di.article.ArticleDetailsFactory;
import app.di.article.SubscriptionsViewModel;
import app.ui4.ResourceStrings;
import app.ralraro.RalraRoViewModel;
import app.ralraro.DefaultProvider;

import com.evsanor.pressreader.android.core.ServiceManager;

import comments.ui.CommentsViewModel;
import comments.ui.CommentsViewModelFactory;

import devicemanagement.DeviceManagementViewModel;

import payment.NewspaperState;
import payment.StateProvider;

import java.util.Objects;

public final class ComponentImpl implements AppScope {

  public ContextProvider contextProvider;
  public ImageLoaderFactory imageLoaderFactory;
  public CommentsViewModelFactory searchProvider;
  public ApiServiceProvider apiServiceProvider;
  public ArticleDetailsFactory notificationProvider;
  public SettingsProvider settingsProvider;
  public AccountProvider accountProvider;
  public AboutModelFactory reportProvider;
  public CoreConfigProvider coreConfigProvider;
  public dagger.internal.MapProviderFactory multiBindingMap;
  public dagger.internal.Provider<ViewModelFactory> viewModelFactoryProvider;


  /**
   * The ArticleSupplier module reaches only ImageLoaderFactory; every other dependency comes from
   * storage through a provider that reads it per get call.
   */
  public ComponentImpl(ArticleSupplier module, AppComponent storage) {
    this.contextProvider = new ContextProvider(storage);
    this.imageLoaderFactory = new ImageLoaderFactory(module, contextProvider);
    this.apiServiceProvider = new ApiServiceProvider(storage);
    this.notificationProvider = new ArticleDetailsFactory(apiServiceProvider);
    this.settingsProvider = new SettingsProvider(storage);
    this.accountProvider = new AccountProvider(storage);
    this.reportProvider = new AboutModelFactory(settingsProvider, accountProvider);
    this.coreConfigProvider = new CoreConfigProvider(storage);
    this.searchProvider = new CommentsViewModelFactory(coreConfigProvider);
    // The capacity of 7 matches the seven put calls below; each key is a view-model class and each
    // value is the provider registered for it.
    dagger.internal.MapProviderFactory.Builder builder = dagger.internal.MapProviderFactory.builder(7);
    builder.put(DeviceManagementViewModel.class, imageLoaderFactory);
    // Three entries use shared holder instances that need nothing from this component, unlike the
    // four factories built above.
    builder.put(ArticleDetailsViewModel.class, FragmentProvider.FragmentProviderHolder.instance);
    builder.put(SubscriptionsViewModel.class, notificationProvider);
    builder.put(RalraRoViewModel.class, DefaultProvider.InstanceHolder.instance);
    builder.put(RapidTapDetector.class, reportProvider);
    builder.put(NewspaperState.class, StateProvider.InstanceHolder.instance);
    builder.put(CommentsViewModel.class, searchProvider);
    multiBindingMap = builder.build();
    // DoubleCheck makes the map-backed factory a lazily created single instance for the lifetime
    // of this component.
    this.viewModelFactoryProvider = dagger.internal.DoubleCheck.provider(new MapProvider(multiBindingMap));

  }

  public static final class ContextProvider implements dagger.internal.Provider<Context> {
    public final AppComponent component;

    public ContextProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      Context context = component.getContext();
      Objects.requireNonNull(context, "Cannot return null from a non-@Nullable component method");
      return context;
    }
  }

  /**
   * DeviceIdentifier from here is the first argument of AboutModelFactory, registered under
   * RapidTapDetector.
   */
  public static final class SettingsProvider implements dagger.internal.Provider<DeviceIdentifier> {
    public final AppComponent component;

    public SettingsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DeviceIdentifier get() {
      DeviceIdentifier settings = component.getDeviceIdentifier();
      Objects.requireNonNull(settings, "Cannot return null from a non-@Nullable component method");
      return settings;
    }
  }

  /**
   * Supplies AppConfig through getAccountManager; AboutModelFactory receives it as its second
   * provider.
   */
  public static final class AccountProvider implements dagger.internal.Provider<AppConfig> {
    public final AppComponent component;

    public AccountProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppConfig get() {
      AppConfig settings = component.getAccountManager();
      Objects.requireNonNull(settings, "Cannot return null from a non-@Nullable component method");
      return settings;
    }
  }

  /**
   * Feeds ResourceStrings to ArticleDetailsFactory, the provider behind the SubscriptionsViewModel
   * key.
   */
  public static final class ApiServiceProvider implements dagger.internal.Provider<ResourceStrings> {
    public final AppComponent component;

    public ApiServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ResourceStrings get() {
      ResourceStrings apiService = component.getResourceStrings();
      Objects.requireNonNull(apiService, "Cannot return null from a non-@Nullable component method");
      return apiService;
    }
  }

  /**
   * Gives ServiceManager to CommentsViewModelFactory, the provider behind the CommentsViewModel
   * key.
   */
  public static final class CoreConfigProvider implements dagger.internal.Provider<ServiceManager> {
    public final AppComponent component;

    public CoreConfigProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ServiceManager get() {
      ServiceManager apiService = component.getServiceManager();
      Objects.requireNonNull(apiService, "Cannot return null from a non-@Nullable component method");
      return apiService;
    }
  }

}
