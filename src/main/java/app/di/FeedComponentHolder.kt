/*
 * Sets a FeedFragment's fields by hand from the root component. The get method wraps
 * AppComponent2's instance in a new holder on each call, so that instance must exist first. The
 * view model factory it hands the fragment has one entry, HubViewModel.
 */
package app.di

import androidx.lifecycle.ViewModel
import app.di.core.NotificationPermissionChecker
import app.di2.AppComponent2
import app.di2.ViewModelFactory
import app.home.HubViewModel
import app.home2.FeedFragment
import app.notify.NotificationPermission
import app.ui4.ResourceStrings
import javax.inject.Provider

/**
 * Injects the home feed screens (HomeFragment, MultipleRssHomeFragment) from the app component:
 * configuration, ad views and the factory of their hub view model.
 */
class FeedComponentHolder(private val app: AppComponent2) {

    fun inject(fragment: FeedFragment) {
        fragment.appConfiguration = app.appConfiguration
        // The lazy ad view provider is resolved here, at injection time.
        fragment.advertisementViewBuilder = app.adViewProviderLazy.get()
        fragment.statusNotifier = app.adsRepository
        fragment.viewModelProvider = ViewModelFactory(
            mapOf<Class<out ViewModel>, Provider<ViewModel>>(
                HubViewModel::class.java to Provider<ViewModel> {
                    // This is built inside the provider, so the strings and permission checker are
                    // made only when the factory calls it, and anew on each call.
                    HubViewModel(
                        ResourceStrings(app.appContext),
                        NotificationPermissionChecker(app.tokenProvider, NotificationPermission(app.appContext), app.appConfiguration)
                    )
                }
            )
        )
    }

    companion object {
        @JvmStatic
        fun get(): FeedComponentHolder = FeedComponentHolder(AppComponent2.getInstance())
    }
}
