/*
 * Interface for a store of reader preferences and state. It exposes locale strings, display and
 * reading flags, sync, download and account status, and several clear and reset operations as
 * separate methods. It carries no implementation, so storage, persistence and thread safety all
 * depend on the implementing class.
 */
package app.factory2;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ReaderSettings {

    @NotNull
    String getLanguage();

    @NotNull
    String getCountry();

    //region Public Methods

    void setBrightness(int value);

    void setWifiOnly(boolean wifiOnly);

    void setHighlightEnabled(boolean enable);

    void setLastSection(int sectionOrdinal);

    int getLastPage();

    int getReadCount();

    void clearHistory();

    File getCacheDir();

    void setPageOrientation(int orientation);

    void clearSession();

    void setShowThumbnails(boolean showThumbnails);

    boolean isInitialized();

    boolean isScrolling();

    boolean isZoomEnabled();

    boolean isFavorite();

    void setCompactView(boolean enabled);

    /**
     * Takes a non-null query; putPreference likewise requires both its key and its content to be
     * non-null.
     */
    void setLastQuery(@NotNull String query);

    boolean isAutoUpdate();

    boolean isNotified();

    boolean isSubscribed();

    void resetOnboarding();

    void resetReadingPosition();

    boolean hasReadAgreement();

    boolean isCacheEnabled();

    void setSortOrder(int newOrder);

    boolean isReadingMode();

    boolean isSearchEnabled();

    int getFontSize();

    void putPreference(@NotNull String prefKey, @NotNull String content);

    void clearSearchHistory();

    boolean isTrialExpired();

    boolean isOnline();

    boolean isWidgetShown();

    boolean isOpenedFromLink();

    void setTabletLayout(boolean tabletPreferred);

    boolean isPremium();

    void setRotationLocked(boolean lock);

    boolean isSearchActive();

    boolean isRegistered();

    boolean isAdsEnabled();

    boolean isRotationLocked();

    void setLargeText(boolean useLargeTextFont);

    @NotNull
    String getThemeName();

    /**
     * Pairs with getCacheDir; this File parameter carries no nullness annotation.
     */
    void setCacheDir(File dir);

    boolean isDebugEnabled();

    void setAnalyticsEnabled(boolean enabled);

    boolean isPinned();

    boolean isConnected();

    boolean isDownloaded();

    void setAutoPlay(boolean play);

    boolean isFirstLaunch();

    void setDoublePage(boolean visible);

    boolean isLoggedIn();

    int getEditionCount();

    @NotNull
    List<String> getRecentTitles();

    @NotNull
    List<String> getBookmarks();

    @NotNull
    String getServerUrl();

    void clearDownloads();

    int getDownloadCount();

    boolean isTabletLayout();

    boolean isDownloading();

    void markSynced();

    boolean isPrivacyAccepted();

    boolean isSyncing();

    void resetTutorial();

    boolean isSyncPending();

    //endregion
}
