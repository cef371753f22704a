package app.di2;

import android.content.Context;

import app.account4.AccountManager;
import app.account4.ServiceSubscriptionCache;
import app.ads.banner.AdViewProvider;
import app.analytics4.CompositeAnalyticsTracker;
import app.api.TrialEligibilityRepository;
import app.article.AutoTranslationManager;
import app.auth.ServiceRegistrar;
import app.catalog.db.NewspaperCatalogDao;
import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.config2.DeviceIdentifier;
import app.download2.ResourceUrlDownloader;
import app.issues3.IssuesRepository;
import app.library2.MyLibraryCatalog;
import app.navigation.AppNavigator;
import app.network.executor.PushClient;
import app.network.executor.ServerSelector;
import app.notify.NotificationPermission;
import app.reading.widgets.ViewportSizer;
import app.settings3.HotspotManager;
import app.text.GeneralInfoProvider;
import app.ui4.ContextHolder;
import app.ui4.DataStorageHelper;
import app.ui4.ResourceStrings;

import advertisement.AdsRepository;

import com.evsanor.pressreader.android.core.ServiceManager;

import org.jetbrains.annotations.NotNull;

public interface AppComponent {

  /**
   * The method names do not match their return types, for example getApiService returns
   * ResourceStrings. Go by the type when wiring.
   */
  @NotNull
  Context getContext();

  @NotNull
  ResourceStrings getApiService();

  @NotNull
  DeviceIdentifier getSettingsRepository();

  @NotNull
  ContextHolder getSyncService();

  @NotNull
  ResourceUrlDownloader getFileStorage();

  @NotNull
  AppPreferences getUserSession();

  @NotNull
  AppConfig getAccountManager();

  @NotNull GeneralInfoProvider getEventBus();

  @NotNull
  ServiceManager getCoreConfig();

  @NotNull
  ServiceSubscriptionCache getPublicationRepository();

  @NotNull AutoTranslationManager getReadingPreferences();

  @NotNull
  ServiceRegistrar getDatabase();

  @NotNull NotificationPermission getDispatcher();

  @NotNull MyLibraryCatalog getPageCache();

  @NotNull HotspotManager getTimeProvider();

  @NotNull
  DataStorageHelper getNetworkClient();

  @NotNull
  CompositeAnalyticsTracker getAnalyticsTracker();

  @NotNull
  ServerSelector getLicenseManager();

  @NotNull NewspaperCatalogDao getAdsProvider();

  @NotNull
  PushClient getPushClient();

  @NotNull
  AdViewProvider getPaymentClient();

  @NotNull
  AdsRepository getPrefs();

  @NotNull
  IssuesRepository getLayoutResolver();

  @NotNull
  AppNavigator getImageLoader();

  @NotNull
  TrialEligibilityRepository getCacheManager();

  @NotNull
  AccountManager getSearchRepository();

  /**
   * This is the same type that ViewportSupplier.createViewport builds.
   */
  @NotNull
  ViewportSizer getViewport();
}
