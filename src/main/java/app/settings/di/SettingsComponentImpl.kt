/*
 * The settings store is built once, on first use. Every provider hands out that one instance, so
 * all settings view models share it. viewModelFactoryProvider builds a ViewModelFactory from a map
 * that ties each of the three view model classes to a Provider that constructs a new instance.
 */
package app.settings.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di2.AppComponent
import app.di2.ViewModelFactory
import app.factory2.AppSettings
import app.factory2.ReaderSettings
import app.factory2.DebugModeController
import app.factory2.MirovikManager
import app.settings2.SettingsAllViewModel
import app.settings.ui.SettingsViewModel
import app.autotranslate.settings.AutoTranslateSettingsViewModel
import app.di2.AppComponent2
import javax.inject.Provider

/**
 * Builds the settings view models from the root component: the settings store is an AppSettings
 * over the user preferences, the app configuration, the library catalog and the translation
 * preferences.
 */
class SettingsComponentImpl(val app: AppComponent) : SettingsComponent() {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still build a single
     * AppSettings.
     */
    private val readerSettings: ReaderSettings by lazy {
        AppSettings(
            app.appPreferences,
            app.accountManager,
            app.libraryCatalog,
            app.autoTranslationManager,
            app.deviceIdentifier,
        )
    }

    /**
     * Each get() returns the same lazy instance; nothing is built until a view model's Provider
     * asks for it.
     */
    val readerSettingsProvider: Provider<ReaderSettings> = Provider { readerSettings }

    /**
     * Each get() makes a new factory and map, but a view model is only constructed when its own
     * Provider's get() is called.
     */
    val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> = Provider {
        ViewModelFactory(
            mapOf<Class<out ViewModel>, Provider<ViewModel>>(
                SettingsViewModel::class.java to Provider { SettingsViewModel(readerSettingsProvider.get()) },
                SettingsAllViewModel::class.java to Provider {
                    // A MirovikManager and a DebugModeController are made fresh for each
                    // SettingsAllViewModel, unlike the shared settings store.
                    SettingsAllViewModel(readerSettingsProvider.get(), app.analyticsTracker, MirovikManager(app.hotspotManager),
                        DebugModeController(app.appPreferences, app.serverSelector, app.resourceUrlDownloader, app.serviceRegistrar, app.serviceManager))
                },
                AutoTranslateSettingsViewModel::class.java to Provider {
                    // The translation repository comes from the AppComponent2 singleton rather
                    // than from app, looked up each time this view model is built.
                    AutoTranslateSettingsViewModel(AppComponent2.getInstance().translationController.autoTranslationRepository, app.analyticsTracker)
                }
            )
        )
    }
}
