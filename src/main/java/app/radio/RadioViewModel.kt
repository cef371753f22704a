package app.radio

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.articles.ArticlePresenter
import app.auto.media.PlaybackViewModel
import app.extensions.sendInScope
import app.issue.Article
import app.issue.IssueBuyingRequest
import app.library2.LibraryItem
import app.menu.MenuItem2
import app.actions.ArticleAction
import app.evlenix.ViewTracker
import com.evsanor.pressreader.android.core.ServiceManager
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Holds radio playback state and turns presenter events into conflated channel events for the
 * fragment.
 */
class RadioViewModel(
    val serviceConnection: PlaybackViewModel,
    val serviceManager: ServiceManager,
    val readingMapHelper: ViewTracker
) : ViewModel(), PlayerEventFilter {

    lateinit var playbackEngine: ArticleAction
    val mediaController by lazy { serviceConnection.controller?.transportControls }
    val browser by lazy { serviceConnection.isConnected }
    val session by lazy { serviceConnection.ttsInstalled }
    val helper by lazy { serviceConnection.languageInstallRequested }
    var items: ArrayList<MenuItem2>? = null
    /**
     * Conflated channels keep only the newest event, so a slow collector sees the latest state and
     * misses intermediate ones.
     */
    private val articleChannel = Channel<RadioViewState>(Channel.CONFLATED)
    private val providerChannel = Channel<Any>(Channel.CONFLATED)
    val statusChannel = Channel<Any>(Channel.CONFLATED)
    val articleEvents: Flow<RadioViewState> = articleChannel.receiveAsFlow()
    val providerFlow: Flow<Any> = providerChannel.receiveAsFlow()
    val statusFlow: Flow<Any> = statusChannel.receiveAsFlow()
    var sessionState: LibraryItem? = null
    var currentSource: ArticlePresenter? = null
    var retryCount = 0
    val disposables = io.reactivex.disposables.CompositeDisposable()
    var loading: Boolean = false
    val childrenCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {}
    }
    var currentArticle: Article?= null
    /**
     * -1 means no item is selected.
     */
    var selectedIndex = -1
    /**
     * Lets an article play only in full mode; otherwise it sends a purchase request and rejects
     * the article.
     */
    override fun accept(article: Article): Boolean {
        // A null inner article or null mode result is not false, so the article passes.
        if (article.article5?.isFullMode() == false) {
            mediaController?.pause()
            // Without a default service no purchase request is sent, but the article is still
            // rejected.
            serviceManager.getDefault()?.let { service ->
                sendPlaybackEvent(
                    RadioViewState.IssueBuyingRequired(
                        IssueBuyingRequest(
                            String.format(
                                "%s%s",
                                article.article5?.issue?.cid,
                                article.article5?.issue?.formatDate("yyyyMMdd", java.util.Locale.US)
                            ), service
                        )
                    )
                )
            }
            return false
        }
        return true
    }

    /**
     * Disposes of subscriptions before disconnecting so no callback runs against a released
     * source.
     */
    override fun onCleared() {
        disposables.clear()
        serviceConnection.disconnect()
        (serviceConnection.browser).unsubscribe("parentId", childrenCallback)
        readingMapHelper.flush()
        currentSource?.release()
    }

    /**
     * Sends within viewModelScope, so events sent after the scope is cancelled are not delivered.
     */
    fun sendPlaybackEvent(event: RadioViewState) {
        articleChannel.sendInScope(viewModelScope, event)
    }

    fun sendProviderEvent(event: PlayerEvent){
        providerChannel.sendInScope(viewModelScope, event)
    }

    /**
     * Each menu item shows its section title and page count; the flag is true only where the index
     * equals the column count.
     */
    fun buildItemList() {
        // A null source leaves items null; the cast assumes mapIndexed returns an ArrayList.
        items = currentSource?.sections?.mapIndexed { index, sections ->
            MenuItem2(
                0,
                sections.title,
                currentSource?.getPageItems(index)?.size.toString(),
                currentSource?.getColumnCount() == index,
                null
            )
        } as ArrayList<MenuItem2>?
    }

    /**
     * Same as FunctionCallbackAdapter: equality by wrapped function, so the observer can be
     * removed by its lambda.
     */
    class ObserverAdapter(private val function: (Any?) -> Unit) :
        Observer<Any?>, FunctionAdapter {
        override fun onChanged(value: Any?) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }

        override fun getFunctionDelegate(): Function<*> = function

    }
}
