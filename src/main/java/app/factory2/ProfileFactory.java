package app.factory2;

import app.article.AutoTranslationManager;
import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.config2.DeviceIdentifier;
import app.library2.MyLibraryCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AppSettings2 on each get call from the five providers.
 */
public final class ProfileFactory implements Factory<AppSettings> {

    //region Fields

    public final Provider<AppPreferences> accountProvider;
    public final Provider<AppConfig> subscriptionProvider;
    public final Provider<MyLibraryCatalog> mediaProvider;
    public final Provider<AutoTranslationManager> settingsProvider;
    public final Provider<DeviceIdentifier> coreProvider;


    //endregion

    //region Constructors

    public ProfileFactory(Provider<AppPreferences> accountProvider, Provider<AppConfig> subscriptionProvider, Provider<MyLibraryCatalog> mediaProvider, Provider<AutoTranslationManager> settingsProvider, Provider<DeviceIdentifier> coreProvider) {
        this.accountProvider = accountProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.mediaProvider = mediaProvider;
        this.settingsProvider = settingsProvider;
        this.coreProvider = coreProvider;
    }

    //endregion

    //region Factory Methods

    @Override
    public final AppSettings get() {
        // Argument order must match the AppSettings2 constructor: preferences, config, library,
        // translation and device id.
        AppPreferences appPreferences = accountProvider.get();
        AppConfig appConfig = subscriptionProvider.get();
        MyLibraryCatalog myLibraryCatalog = mediaProvider.get();
        AutoTranslationManager autoTranslationManager = settingsProvider.get();
        DeviceIdentifier deviceIdentifier = coreProvider.get();
        return new AppSettings(appPreferences, appConfig, myLibraryCatalog,
                autoTranslationManager, deviceIdentifier);
    }

    //endregion
}
