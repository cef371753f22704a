package app.di

import app.auto.media.MediaBrowseTree
import app.di3.AppComponentImpl
import app.di3.AppConstants
import com.evsanor.pressreader.android.radio.v2.service.RadioService
import io.reactivex.disposables.CompositeDisposable
import radio.RadioFragment

/**
 * Injects the radio screen and the radio media service from the radio component built at start
 * (AppConstants.Holder.instance): the view-model factory, the radio repository, the error reporter
 * and the root component's services.
 */
class RadioComponent(private val radio: AppComponentImpl) {

    fun inject(service: RadioService) {
        val parent = radio.parentComponent
        val radioRepository = radio.loaderProvider.get()
        service.radioRepository = radioRepository
        service.analyticsService = parent.analyticsTracker
        service.browseTree = MediaBrowseTree(
            parent.context,
            parent.newspaperCatalogDao,
            parent.libraryCatalog,
            radioRepository,
            radio.appProvider.get(),
            parent.analyticsTracker,
            radio.bookmarkProvider.get(),
            CompositeDisposable(),
        )
    }

    fun inject(fragment: RadioFragment) {
        fragment.viewModelProvider = radio.pageProvider.get()
    }

    companion object {
        /**
         * Built on first use, so it must not be read before the radio component is set at start.
         */
        @JvmStatic
        val component: RadioComponent by lazy { RadioComponent(AppConstants.Holder.instance as AppComponentImpl) }
    }
}
