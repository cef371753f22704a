/*
 * Gives the start screens their dependencies, reading each one from the wrapped AppComponent2 at
 * the moment it is asked for. CoreComponent forwards getters, viewModelFactory builds a factory
 * that knows two view model classes, and inject copies a factory and a profile repository into a
 * MoreFragment. Only the library view model is kept: it is built on first use and then reused.
 */
package injection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ads.banner.AdViewProvider
import app.analytics4.CompositeAnalyticsTracker
import app.config2.AppConfig
import app.config2.AppPreferences
import app.config2.DeviceIdentifier
import app.di2.AppComponent2
import app.di2.AppComponent3
import app.di2.ComponentAccess
import app.calendar.MyLibraryViewModel
import app.mylibrary.sync.LibraryBooksHolder
import app.di2.ViewModelFactory
import app.download2.ResourceUrlDownloader
import app.issues3.ProfileRepository
import app.library2.MyLibraryCatalog
import app.more.MoreFragment
import app.more.ServiceViewModel
import app.ui4.ResourceStrings
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.oem.SplashViewModel
import javax.inject.Provider

/**
 * The application component that AppBootstrap builds last: the start screens read their
 * dependencies here, and every member hands on to the object the app component already holds.
 */
class ApplicationComponentImpl(private val app: AppComponent2) {

    val coreComponent = CoreComponent(app)

    /**
     * Each get makes a new ViewModelFactory whose map entries build a new view model on every
     * call.
     */
    val viewModelFactory: Provider<ViewModelProvider.Factory> = Provider {
        ViewModelFactory(
            mapOf<Class<out ViewModel>, Provider<ViewModel>>(
                SplashViewModel::class.java to Provider<ViewModel> {
                    // serviceRegistrarProvider is read when the splash view model is built, not
                    // when the factory is.
                    SplashViewModel(app.appConfiguration, app.tokenProvider, app.serviceManager, app.serviceRegistrarProvider.get())
                },
                ServiceViewModel::class.java to Provider<ViewModel> { ServiceViewModel(app.serviceManager, app.appConfiguration) }
            )
        )
    }

    val profileRepositoryProvider: Provider<ProfileRepository> = Provider { app.profileRepositoryProvider.get() }

    // One library view model, shared by the library screens.
    private val libraryViewModel by lazy {
        // Built by the first myLibraryViewModel call; that call throws a ClassCastException unless
        // the global component is an AppComponent3 whose authManager yields a LibraryBooksHolder.
        MyLibraryViewModel(app.libraryCatalogProvider.get(), app.serviceManager,
            (ComponentAccess.ComponentHolder.component as AppComponent3).authManager.get() as LibraryBooksHolder)
    }

    fun myLibraryViewModel(): MyLibraryViewModel = libraryViewModel

    /**
     * Both fields come from fresh get calls, so each injected fragment gets its own factory; this
     * must run before the fragment reads them.
     */
    fun inject(fragment: MoreFragment) {
        fragment.viewModelProvider = viewModelFactory.get()
        fragment.userProfileRepository = profileRepositoryProvider.get()
    }

    /**
     * Some getters return the same object in pairs: appConfig and appConfiguration, and
     * notificationTracker and analyticsTracker. resourceStrings builds a new ResourceStrings on
     * each call.
     */
    class CoreComponent(private val app: AppComponent2) {
        fun settingsRepository(): AppPreferences = app.tokenProvider
        fun appConfig(): AppConfig = app.appConfiguration
        fun appConfiguration(): AppConfig = app.appConfiguration
        fun notificationTracker(): CompositeAnalyticsTracker = app.analyticsTracker
        fun resourceUrlDownloader(): ResourceUrlDownloader = app.resourceUrlDownloaderProvider.get()
        fun myLibraryCatalog(): MyLibraryCatalog = app.libraryCatalogProvider.get()
        fun resourceStrings(): ResourceStrings = ResourceStrings(app.appContext)
        fun analyticsTracker(): CompositeAnalyticsTracker = app.analyticsTracker
        fun serviceManager(): ServiceManager = app.serviceManager
        fun deviceIdentifier(): DeviceIdentifier = app.deviceIdentifier
        fun advertisementFramework(): AdViewProvider = app.adViewProviderLazy.get()
    }
}
