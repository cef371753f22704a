/*
 * Factory that assembles an AppSettings object from five injected providers. The providers are
 * stored unresolved at construction and read only inside get(), which builds a new AppSettings on
 * every call.
 */
package app.factory2;

import app.article.AutoTranslationManager;
import app.config2.AppConfig;
import app.config2.AppPreferences;
import app.config2.DeviceIdentifier;
import app.library2.MyLibraryCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileFactory implements Factory<AppSettings> {

    //region Fields

    public final Provider<AppPreferences> appPreferencesProvider;
    public final Provider<AppConfig> appConfigProvider;
    public final Provider<MyLibraryCatalog> myLibraryCatalogProvider;
    public final Provider<AutoTranslationManager> autoTranslationManagerProvider;
    public final Provider<DeviceIdentifier> deviceIdentifierProvider;


    //endregion

    //region Constructors

    public ProfileFactory(Provider<AppPreferences> appPreferencesProvider, Provider<AppConfig> appConfigProvider, Provider<MyLibraryCatalog> myLibraryCatalogProvider, Provider<AutoTranslationManager> autoTranslationManagerProvider, Provider<DeviceIdentifier> deviceIdentifierProvider) {
        // Nothing is validated here; a null provider only fails, with a NullPointerException, when
        // get() first calls it.
        this.appPreferencesProvider = appPreferencesProvider;
        this.appConfigProvider = appConfigProvider;
        this.myLibraryCatalogProvider = myLibraryCatalogProvider;
        this.autoTranslationManagerProvider = autoTranslationManagerProvider;
        this.deviceIdentifierProvider = deviceIdentifierProvider;
    }

    //endregion

    //region Factory Methods

    @Override
    public final AppSettings get() {
        // Each provider is called once per get(), in this order, so any side effects of providing
        // happen in this sequence; the values are then passed by position to the AppSettings
        // constructor.
        AppPreferences appPreferences = appPreferencesProvider.get();
        AppConfig appConfig = appConfigProvider.get();
        MyLibraryCatalog myLibraryCatalog = myLibraryCatalogProvider.get();
        AutoTranslationManager autoTranslationManager = autoTranslationManagerProvider.get();
        DeviceIdentifier deviceIdentifier = deviceIdentifierProvider.get();
        // A provider that throws aborts get() before any AppSettings exists.
        return new AppSettings(appPreferences, appConfig, myLibraryCatalog,
                autoTranslationManager, deviceIdentifier);
    }

    //endregion
}
