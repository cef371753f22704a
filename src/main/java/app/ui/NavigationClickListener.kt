package app.ui

import android.view.View
import app.api.SearchApi
import app.di2.AppComponent2
import app.events.ContentTypes
import app.extensions.ResultConsumers
import app.search.ClearHistoryItem
import app.search.ClearHistoryTask
import com.evsanor.pressreader.android.newspaperview.LoggingErrorConsumer
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import handlers.ResultHandler
import io.reactivex.internal.observers.CallbackCompletableObserver
import operators.ObservableWrapper
import operators.RequestWrapper
import payment.PremiumConfirmationFragment
import io.reactivex.schedulers.Schedulers
/**
 * Which type target must be depends on kind: 0 AuthorizationFragment, 1 navigation panel, 2
 * premium confirmation, 3 article details, otherwise ClearHistoryItem.
 */
class NavigationClickListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as AuthorizationFragment).validateInputs()
            1 -> (target as NewspaperViewNavigationPanel).postActionEvent(ContentTypes.ContentType.Font)
            2 -> {
                val fragment = target as PremiumConfirmationFragment
                // The activity is read before dismiss, because it is still needed to continue
                // reading once the fragment is gone.
                val activity = fragment.activityAsBase
                fragment.dismiss()
                if (fragment.viewModel.hasNewspaperDetails()) {
                    fragment.openIssue(activity!!, true)
                }
            }
            3 -> (target as ArticleDetailsView).notifyClose()
            else -> {
                val item = target as ClearHistoryItem
                // Cancels any earlier clear requests so that repeated taps do not run overlapping
                // requests.
                item.host.subscriptions.clear()
                // Clears the locally stored history
                val localSubscriptions = item.host.subscriptions
                val searchHistory = AppComponent2.get().searchHistory
                localSubscriptions.add(
                    RequestWrapper(ClearHistoryTask(searchHistory))
                        .observeOn(Schedulers.io())
                        .subscribe(ResultConsumers.emptyAction, LoggingErrorConsumer.INSTANCE),
                )
                // Clears the history on the server
                val remoteSubscriptions = item.host.subscriptions
                // Runs the server request on the IO scheduler; its result is passed to
                // ResultHandler with kind 1.
                val clearRemote = ObservableWrapper(SearchApi.clearHistory(4).subscribeOn(Schedulers.io()))
                val observer = CallbackCompletableObserver(ResultHandler(item, 1))
                clearRemote.subscribe(observer)
                // The observer is added so that clearing subscriptions also cancels the remote
                // request.
                remoteSubscriptions.add(observer)
            }
        }
    }
}
