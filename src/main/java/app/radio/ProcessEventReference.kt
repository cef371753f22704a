/*
 * Handles a data provider event on behalf of a RadioViewModel. It takes the event's presenter as
 * the view model's current source and makes the view model its image filter. It reports the
 * detected content type and a fresh timeline state. Then it subscribes to the presenter's bitmap,
 * ready-item and load-queue streams, collecting each subscription in the view model's disposables
 * so that onCleared can clear them together.
 */
package app.radio

import app.articles.IssueNavigator
import app.articles.RadioPlaylist
import app.events.DataProviderEvent
import app.issue.ContentType
import billing.FunctionConsumer
import billing.MultiConsumer
import com.evsanor.pressreader.android.newspaperview.RenderResultConsumer
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.functions.Function1

/**
 * Arity 1 matches the single event parameter; the owner class, name and signature identify
 * processDataProviderEvent for reflection and for reference equality.
 */
class ProcessEventReference(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    RadioViewModel::class.java,
    "processDataProviderEvent",
    "processDataProviderEvent(Lcom/evsanor/pressreader/android/radio/events/DataProviderEvent;)V",
    0
), Function1<DataProviderEvent, Unit> {
    override fun invoke(event: DataProviderEvent) {
        // The bound receiver must be a RadioViewModel, or this cast throws ClassCastException.
        val receiver = this.receiver as RadioViewModel

        // A null presenter leaves currentSource null, so the three subscriptions below are all
        // skipped.
        receiver.currentSource = event.presenter.also {presenter ->
            presenter?.imageFilter = receiver

        }
        // IssueNavigator is tested first, so a presenter that is also a RadioPlaylist still counts
        // as an issue; any other presenter, including null, counts as a single article.
        val type = if (event.presenter is IssueNavigator)
            ContentType.ISSUE
        else if (event.presenter is RadioPlaylist)
            ContentType.HOME_FEED else ContentType.SINGLE_ARTICLE
        receiver.sendPlaybackEvent(RadioViewState.RadioTypeDetected(type))
        receiver.sendProviderEvent(PlayerEvent.TimelineState())
        receiver.currentSource?.let {
            it.bitmaps.subscribe(MultiConsumer(receiver, 3)).apply { receiver.disposables.add(this) }
        }
        receiver.currentSource?.apply {
            // Ready items are moved to the main thread before RenderResultConsumer sees them.
            readyItems.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(RenderResultConsumer(receiver, this, 1)).apply {
                receiver.disposables.add(this) }
        }
        receiver.currentSource?.let {
            // Like the two subscriptions above, this one is added to disposables.
            it.loadQueue.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                ActionConsumer(receiver, 0), FunctionConsumer(FailureHandler(receiver), 3), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()).apply {
                receiver.disposables.add(this) }
        }
    }
}
