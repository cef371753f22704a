/*
 * Keeps observable article and service data for a screen, along with an optional page adapter and
 * a container of Rx subscriptions. When the view model is cleared, it disposes every collected
 * subscription and clears the adapter if one is set.
 */
package app.items

import app.ads.banner.AdViewProvider
import app.analytics4.CompositeAnalyticsTracker
import app.article5.Article
import app.collections.ui.RalraRoAdapter
import com.evsanor.pressreader.android.core.Service
import androidx.lifecycle.MutableLiveData as AuthStepHandler
import androidx.lifecycle.ViewModel as BaseController
import io.reactivex.disposables.CompositeDisposable

class ArticleViewModel constructor(
        val analyticsService: CompositeAnalyticsTracker,
        val advertisementFramework: AdViewProvider
) : BaseController() {

    val articles = AuthStepHandler<List<Article>>()
    val services = AuthStepHandler<Service>()
    /**
     * Optional; onCleared skips clearing it when null.
     */
    var pageController: RalraRoAdapter? = null

    /**
     * After onCleared disposes it, anything added is disposed immediately instead of being kept.
     */
    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        AuthStepHandler<Any>()
        AuthStepHandler<Any>()
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        pageController?.clear()
    }
}
