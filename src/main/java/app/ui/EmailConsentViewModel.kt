/*
 * Holds the news-digest and promo email consent flags and sends each toggle to the server on the
 * IO scheduler. On success an OptionToggleTask stores the new flag, posts an account-change event
 * and reports analytics. On failure the error is logged and the opposite value is sent on
 * optionFlow so the UI can undo the toggle. Pending requests are disposed when the view model is
 * cleared.
 */
package app.ui

import app.analytics4.CompositeAnalyticsTracker
import app.api.AccountApi
import app.extensions.addTo
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.Logger
import io.reactivex.schedulers.Schedulers

class EmailConsentViewModel(
    serviceManager: ServiceManager,
    val analyticsTracker: CompositeAnalyticsTracker,
) : ViewModel() {

    enum class ConsentOption { NEWS, PROMO }

    var newsEnabled: kotlin.Boolean = false
    var promoEnabled: kotlin.Boolean = false

    val service: Service? = serviceManager.getLatest()

    private val subscriptions = CompositeDisposable()

    /**
     * CONFLATED keeps only the latest pair, so a collector that falls behind sees just the most
     * recent value to revert to.
     */
    private val optionChannel = Channel<Pair<ConsentOption, kotlin.Boolean>>(Channel.CONFLATED)
    val optionFlow = optionChannel.receiveAsFlow()

    fun onOptionSelected(option: ConsentOption, enabled: kotlin.Boolean) {
        val analyticsName = when (option) {
            ConsentOption.NEWS -> "newsdigest"
            ConsentOption.PROMO -> "promo"
        }

        // The request always carries both flags. For example, with news true and promo false,
        // selecting PROMO true sends promo true and news true.
        val newPromo = if (option == ConsentOption.PROMO) enabled else promoEnabled
        val newNews = if (option == ConsentOption.NEWS) enabled else newsEnabled

        subscriptions.addTo(
            AccountApi.updateNotificationSettings(service, newPromo, newNews)
                .subscribeOn(Schedulers.io())
                .ignoreElements()
                .subscribe(
                    /* onSuccess = */ OptionToggleTask(this, analyticsName, enabled, option),
                    /* onError = */ FunctionCallbackAdapter({ error ->
                        Logger.instance.logError(error as Throwable)
                        // Reports the previous state so the toggle can be reverted
                        viewModelScope.launch {
                            optionChannel.send(option to !enabled)
                        }
                        Unit
                    }, 0),
                ),
        )
    }

    override fun onCleared() {
        subscriptions.clear()
    }
}
