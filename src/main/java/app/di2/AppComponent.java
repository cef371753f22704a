/*
 * Declares the app-wide getters that other graphs read from. Every getter is marked @NotNull, and
 * the small providers in ComponentImpl and LibraryPresenterComponent each call one getter and
 * throw through Objects.requireNonNull if it still returns null. ArticleViewInjector extends this
 * interface, so its implementation must supply every getter here as well. The getters take no
 * arguments and need no call order.
 */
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
   * Some method names do not match their return types, for example getEventBus returns
   * GeneralInfoProvider. Go by the type when wiring.
   */
  @NotNull
  Context getContext();

  /**
   * ComponentImpl.ApiServiceProvider reads ResourceStrings here and passes them on to
   * ArticleDetailsFactory.
   */
  @NotNull
  ResourceStrings getResourceStrings();

  /**
   * ComponentImpl.SettingsProvider reads DeviceIdentifier here and hands it to AboutModelFactory.
   */
  @NotNull
  DeviceIdentifier getDeviceIdentifier();

  @NotNull
  ContextHolder getContextHolder();

  @NotNull
  ResourceUrlDownloader getResourceUrlDownloader();

  @NotNull
  AppPreferences getAppPreferences();

  /**
   * ComponentImpl.AccountProvider obtains its AppConfig through this getter.
   */
  @NotNull
  AppConfig getAccountManager();

  @NotNull GeneralInfoProvider getEventBus();

  /**
   * ComponentImpl.CoreConfigProvider wraps this getter for CommentsViewModelFactory.
   */
  @NotNull
  ServiceManager getServiceManager();

  @NotNull
  ServiceSubscriptionCache getServiceSubscriptionCache();

  @NotNull AutoTranslationManager getAutoTranslationManager();

  @NotNull
  ServiceRegistrar getServiceRegistrar();

  @NotNull NotificationPermission getNotificationPermission();

  @NotNull MyLibraryCatalog getLibraryCatalog();

  @NotNull HotspotManager getHotspotManager();

  @NotNull
  DataStorageHelper getDataStorageHelper();

  @NotNull
  CompositeAnalyticsTracker getAnalyticsTracker();

  @NotNull
  ServerSelector getServerSelector();

  @NotNull NewspaperCatalogDao getNewspaperCatalogDao();

  /**
   * LibraryPresenterComponent.LibraryProvider draws its PushClient from this getter on each get.
   */
  @NotNull
  PushClient getPushClient();

  @NotNull
  AdViewProvider getAdViewProvider();

  @NotNull
  AdsRepository getAdsRepository();

  @NotNull
  IssuesRepository getIssuesRepository();

  @NotNull
  AppNavigator getAppNavigator();

  @NotNull
  TrialEligibilityRepository getCacheManager();

  @NotNull
  AccountManager getSearchRepository();

  @NotNull
  ViewportSizer getViewport();
}
