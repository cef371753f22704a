/*
 * Holds the radio player screen state and bridges it to the media session exposed by
 * serviceConnection. Playback state, metadata, duration and position LiveData are turned into
 * flows for playback progress, article and page navigation, and loading. UI commands go either to
 * the service as custom commands or to the session's transport controls. The current presenter is
 * set from outside and its subscriptions are collected in disposables. onCleared clears those
 * subscriptions, disconnects the service and releases the presenter. The view model also filters
 * articles, stopping playback of any that need the issue bought.
 */
package app.radio

import android.support.v4.media.MediaBrowserCompat
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import app.di2.AppComponent2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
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

class RadioViewModel(
    val serviceConnection: PlaybackViewModel,
    val serviceManager: ServiceManager,
    val readingMapHelper: ViewTracker
) : ViewModel(), PlayerEventFilter {

    lateinit var articleAction: ArticleAction
    /**
     * Read afresh on each access; it stays null until the connection has a controller, which makes
     * processRadioAction ignore every action.
     */
    val mediaController get() = serviceConnection.controller?.transportControls
    /**
     * Lazy only caches the reference to the connection's LiveData, not its value.
     */
    val isConnected by lazy { serviceConnection.isConnected }
    val ttsInstalled by lazy { serviceConnection.ttsInstalled }
    val languageInstallRequested by lazy { serviceConnection.languageInstallRequested }
    var items: ArrayList<MenuItem2>? = null
    /**
     * Conflated channels keep only the newest undelivered value, so a collector that lags sees
     * just the latest state.
     */
    private val articleChannel = Channel<RadioViewState>(Channel.CONFLATED)
    private val providerChannel = Channel<Any>(Channel.CONFLATED)
    val statusChannel = Channel<Any>(Channel.CONFLATED)
    val articleEvents: Flow<RadioViewState> = articleChannel.receiveAsFlow()
    val providerFlow: Flow<Any> = providerChannel.receiveAsFlow()
    val statusFlow: Flow<Any> = statusChannel.receiveAsFlow()
    var libraryItem: LibraryItem? = null
    var currentSource: ArticlePresenter? = null
    var retryCount = 0
    val disposables = io.reactivex.disposables.CompositeDisposable()
    var loading: Boolean = false
    /**
     * Ignores loaded children; it is kept as a field so onCleared can pass this same instance to
     * unsubscribe.
     */
    val childrenCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {}
    }
    var currentArticle: Article?= null
    /**
     * -1 means no selection; radioState turns any negative value into null.
     */
    var selectedIndex = -1
    /**
     * An article with no article5, or one in full mode, passes. Otherwise playback pauses and
     * false is returned. A purchase request keyed by the issue cid followed directly by its
     * yyyyMMdd date is sent only when a default service exists.
     */
    override fun accept(article: Article): Boolean {
        if (article.article5?.isFullMode() == false) {
            mediaController?.pause()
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

    override fun onCleared() {
        // Subscriptions are cleared before the presenter they observe is released at the end.
        disposables.clear()
        serviceConnection.disconnect()
        (serviceConnection.browser).unsubscribe("parentId", childrenCallback)
        readingMapHelper.flush()
        currentSource?.release()
    }

    fun sendPlaybackEvent(event: RadioViewState) {
        articleChannel.sendInScope(viewModelScope, event)
    }

    fun sendProviderEvent(event: PlayerEvent){
        providerChannel.sendInScope(viewModelScope, event)
    }

    /**
     * Builds one menu item per section of the current source, with the section title and its page
     * count as text. A section is marked when its index equals getColumnCount(); with three
     * sections and a column count of 1, only the second item is marked. With no source, items
     * becomes null.
     */
    fun buildItemList() {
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


    /** The issue chosen by PlayRadioIssue, and its publication's image. */
    val issueLiveData = MutableLiveData<RadioIssue?>()
    val publicationImageLiveData = MutableLiveData<RadioPublication?>()

    /** Idle until the session has an article; then its position (seconds), rate and issue. */
    val radioState: Flow<RadioState> = combine(
        serviceConnection.playbackState.asFlow(),
        serviceConnection.metadata.asFlow(),
        serviceConnection.duration.asFlow().onStart { emit(0) },
        serviceConnection.position.asFlow().onStart { emit(0) }
    ) { state, metadata, length, progress ->
        if (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).isNullOrEmpty()) RadioState.Idle
        else RadioState.Play(
            RadioState.PageContent(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE), length, progress),
            state.state == PlaybackStateCompat.STATE_PLAYING,
            progress,
            (state.playbackSpeed * 100).toInt(),
            selectedIndex.takeIf { it >= 0 },
            issueLiveData.value ?: RadioIssue(null, null, null)
        )
    }

    /** Articles step with the session's skip actions, pages with the playlist's sections. */
    val navigationState: Flow<TtsPageControlState> = serviceConnection.playbackState.asFlow().map { state ->
        val page = currentSource?.spanCount ?: 0
        // Arguments are next article, previous article, next page and previous page. With
        // spanCount 2 and three sections, 2 < 2 is false and 2 > 0 is true, so only the previous
        // page is enabled.
        TtsPageControlState(
            state.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L,
            state.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS != 0L,
            page < (currentSource?.sections?.size ?: 0) - 1,
            page > 0
        )
    }

    /**
     * Only connecting and buffering map to a loading state; every other session state, including
     * errors, maps to Idle.
     */
    val loadingState: Flow<LoadingState> = serviceConnection.playbackState.asFlow().map { state ->
        when (state.state) {
            PlaybackStateCompat.STATE_CONNECTING -> LoadingState.Downloading
            PlaybackStateCompat.STATE_BUFFERING -> LoadingState.Loading
            else -> LoadingState.Idle
        }
    }

    fun processAction(action: RadioCommand) {
        when (action) {
            is RadioCommand.PlayRadioIssue -> {
                // The provider command goes out at once, while the issue details are looked up on
                // the IO dispatcher.
                serviceConnection.sendCommand("COMMAND_INIT_RADIO_PROVIDER", Bundle().apply {
                    putString("issue_cid", action.cid)
                    putString("issue_date", action.date)
                })
                viewModelScope.launch(Dispatchers.IO) {
                    // If no issue matches the cid, the title and publication are null but the date
                    // is still posted.
                    val issue = AppComponent2.getInstance().getSettings()?.findByCid(null, action.cid)
                    // The date comes as yyyyMMdd; one that does not parse is shown as given.
                    val date = runCatching {
                        DateFormat.getDateInstance(DateFormat.MEDIUM).format(SimpleDateFormat("yyyyMMdd", Locale.US).parse(action.date)!!)
                    }.getOrDefault(action.date)
                    // Falls back to the issue title when there is no publisher name.
                    val publication = issue?.let { RadioPublication(it.publisherName ?: it.title, it.previewUrl) }
                    // postValue is used because this runs off the main thread.
                    issueLiveData.postValue(RadioIssue(issue?.title, publication, date))
                    publicationImageLiveData.postValue(publication)
                }
            }
            // The provider is started once the browser has connected to the radio service.
            is RadioCommand.OpenRadioTracks -> serviceConnection.isConnected.observe(action.lifecycleOwner) { connected ->
                if (connected) serviceConnection.sendCommand("COMMAND_INIT_RADIO_PROVIDER", action.args)
            }
            is RadioCommand.TtsInstalledCommand -> serviceConnection.sendCommand(action.command, Bundle())
            RadioCommand.Refresh -> currentSource?.refresh()
            // Only disconnects; the subscriptions and presenter are released in onCleared.
            RadioCommand.Dismiss -> serviceConnection.disconnect()
        }
    }

    /**
     * Returns early without a controller, which also drops the page actions that do not use it.
     */
    fun processRadioAction(action: PlayerAction) {
        val controls = mediaController ?: return
        when (action) {
            is PlayerAction.PlayPause -> if (serviceConnection.playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING) controls.pause() else controls.play()
            is PlayerAction.Play -> controls.play()
            is PlayerAction.Pause -> controls.pause()
            is PlayerAction.Stop, is PlayerAction.Close -> controls.stop()
            is PlayerAction.Next -> controls.skipToNext()
            is PlayerAction.Previous -> controls.skipToPrevious()
            is PlayerAction.Rewind, is PlayerAction.Replay -> controls.rewind()
            is PlayerAction.FastForward -> controls.fastForward()
            is PlayerAction.SeekTo -> controls.seekTo(action.seekPosition.toLong())
            is PlayerAction.SetPosition -> controls.seekTo(action.position.toLong())
            is PlayerAction.NextPage -> currentSource?.let { it.selectPage(it.spanCount + 1) }
            is PlayerAction.PreviousPage -> currentSource?.let { if (it.spanCount > 0) it.selectPage(it.spanCount - 1) }
            is PlayerAction.ChangePlaybackRate -> {
                // Cycles through speeds in steps of 0.5: 1.0 gives 100 and then 1.5, while 2.0
                // gives 200 and wraps to 0.5. With no playback state the rate counts as 1.0, and
                // toInt truncates, so 1.25 becomes 125 and then 1.75.
                val rate = ((serviceConnection.playbackState.value?.playbackSpeed ?: 1f) * 100).toInt()
                controls.setPlaybackSpeed((if (rate >= 200) 50 else rate + 50) / 100f)
            }
        }
    }

    /**
     * Same adapter as FunctionCallbackAdapter: two instances wrapping one function compare equal
     * and hash alike.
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
