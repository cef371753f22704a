package app.ui

import android.view.View
import app.api.SearchApi
import app.di2.AppComponent2
import app.events.ContentTypes
import app.publications4.SearchViewModel
import app.search.ClearHistoryTask
import com.evsanor.pressreader.android.newspaperview.LoggingErrorConsumer
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.CallbackCompletableObserver
import payment.PremiumConfirmationFragment
import io.reactivex.schedulers.Schedulers
/**
 * Which type target must be depends on kind: 0 AuthorizationFragment, 1 navigation panel, 2
 * premium confirmation, 3 article details, otherwise the search view model whose history is
 * cleared.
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
                val viewModel = target as SearchViewModel
                // Cancels any earlier clear requests so that repeated taps do not run overlapping
                // requests.
                viewModel.subscriptions.clear()
                // Clears the locally stored history
                val localSubscriptions = viewModel.subscriptions
                val searchHistory = AppComponent2.get().searchDatabase
                localSubscriptions.add(
                    Completable.fromAction(ClearHistoryTask(searchHistory))
                        .subscribeOn(Schedulers.io())
                        .subscribe(Functions.EMPTY_ACTION, LoggingErrorConsumer.INSTANCE),
                )
                // Clears the history on the server
                val remoteSubscriptions = viewModel.subscriptions
                // Runs the server request on the IO scheduler; once it is done the keyword
                // history is loaded again on the main thread.
                val clearRemote = SearchApi.removeHistory(4).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                val observer = CallbackCompletableObserver(Action { viewModel.loadKeywords() })
                clearRemote.subscribe(observer)
                // The observer is added so that clearing subscriptions also cancels the remote
                // request.
                remoteSubscriptions.add(observer)
            }
        }
    }
}
