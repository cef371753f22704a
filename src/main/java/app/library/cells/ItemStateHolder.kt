package app.library.cells

import android.app.Activity
import android.view.View
import app.books.BookRepository
import app.di2.AppComponent2
import app.document.LibraryDocumentItem
import app.events.DownloadEvent
import app.library2.LibraryItem
import app.library2.MyLibraryCatalog
import app.mylibrary.book.MyLibraryBook
import app.rx2.EventBus
import app.ui4.PublicationConfig
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.DownloadState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Mutable state holder for library item cells.
 * Tracks download progress and publishes state updates via RxJava.
 *
 * @property newspaper The newspaper/publication configuration being displayed
 * @property subscription Disposable container for managing RxJava subscriptions
 * @property itemFilter Checks whether a library book is downloaded, if available
 * @property onClick Callback for handling cell click events
 */
class ItemStateHolder(
        val newspaper: PublicationConfig,
        subscription: CompositeDisposable,
        val itemFilter: BookRepository?,
        val onClick: (Activity, View, State) -> Unit,
) {

    /**
     * Represents the current state of a library item for display.
     *
     * @property item The catalog item (if available)
     * @property status The current download/reading state
     * @property isSample Whether item is a sample/trial version
     */
    data class State(
            val item: LibraryItem?,
            val status: DownloadState,
            val isSample: Boolean
    )

    /**
     * Holds the latest State and replays it to each new subscriber; seeded in init before any
     * event can arrive.
     */
    val stateSubject: BehaviorSubject<State>

    /**
     * Only written when an item is downloading; other states leave the last value in place.
     */
    var downloadProgress: Int = 0

    /**
     * Builds a State object from a CatalogItem based on its status.
     *
     * @param catalogItem The item to convert to state, or null if no item
     * @return State object with appropriate status and metadata
     */
    fun buildState(catalogItem: LibraryItem?): State {
        // A missing item yields Stopped and never a sample, since there is no isAutoRenew to read.
        if (catalogItem == null) {
            return State(catalogItem, DownloadState.Stopped, false)
        }
        when {
            // Branch order decides the result: an opened item reports Error even if it is also
            // download-allowed or downloading.
            catalogItem.isOpened -> return State(catalogItem, DownloadState.Error, false)
            catalogItem.isDownloadAllowed -> return State(catalogItem, DownloadState.Ready, catalogItem.isAutoRenew)
            catalogItem.isTrial -> return State(catalogItem, DownloadState.Stopped, catalogItem.isAutoRenew)
            // Copies readingProgress into downloadProgress as a side effect, so calling buildState
            // can change holder state.
            catalogItem.isDownloadInProgress -> {
                downloadProgress = catalogItem.readingProgress
                return State(catalogItem, DownloadState.Downloading, catalogItem.isAutoRenew)
            }
            // Processing and free-downloaded items share the Cloud state.
            catalogItem.isProcessing || catalogItem.isFreeDownloaded -> return State(catalogItem, DownloadState.Cloud, catalogItem.isAutoRenew)
            catalogItem is MyLibraryBook -> {
                // With no repository, a library book counts as not downloaded and ends up Stopped.
                val isDownloaded = itemFilter?.isDownloaded(catalogItem) ?: false
                return if (isDownloaded) {
                    State(catalogItem, DownloadState.Cloud, catalogItem.isAutoRenew)
                } else {
                    State(catalogItem, DownloadState.Stopped, catalogItem.isAutoRenew)
                }
            }
        }
        // Any item matching no branch falls back to Stopped but keeps its isAutoRenew flag.
        return State(catalogItem, DownloadState.Stopped, catalogItem.isAutoRenew)
    }

    /**
     * Retrieves the current state of the newspaper from the catalog service.
     * Handles different content types (documents, books, and regular publications).
     *
     * @return Current State for the configured newspaper
     */
    fun currentState(): State {
        // LibraryDocumentItem is tested before Issue, so a document item is looked up by issueId,
        // not by the doc_id key.
        return when {
            newspaper is LibraryDocumentItem -> buildState(
                AppComponent2.getInstance().dalraVan.findItemById(newspaper.issueId)
            )
            // Document issues are looked up under "doc_id_" plus cid; e.g. cid "abc" gives
            // "doc_id_abc".
            newspaper is Issue && newspaper.contentType == Issue.ContentType.Document -> {
                buildState(
                    AppComponent2.getInstance().dalraVan.findItemById(
                        if (newspaper.contentType == Issue.ContentType.Document) "doc_id_${newspaper.cid}" else null
                    )
                )
            }
            else -> buildState(
                when (newspaper) {
                    is MyLibraryBook -> AppComponent2.getInstance().dalraVan.findItemById(newspaper.issueId)
                    is Book -> AppComponent2.getInstance().dalraVan.findItemById(newspaper.cacheKey)
                    else -> AppComponent2.getInstance().dalraVan.findByIdAndDate(newspaper.cid, newspaper.issueDate)
                }
            )
        }
    }

    /**
     * Every subscription goes into the caller's CompositeDisposable, which decides when they stop.
     */
    init {
        // Initialize state subject with current state
        stateSubject = BehaviorSubject.createDefault(currentState())

        // Subscribe to download events for this newspaper
        subscription.add(
            EventBus.instance.ofType(DownloadEvent::class.java)
                .filter { event ->
                    when (event.item) {
                        is LibraryDocumentItem, is MyLibraryBook -> event.item.cid == newspaper.cid
                        else -> event.item.cid == newspaper.cid &&
                            event.item.issueDate == newspaper.issueDate
                    }
                }
                .subscribe { event ->
                    stateSubject.onNext(buildState(event.item))
                }
        )

        // Same filter and handler as the subscription above, so each matching event emits two
        // identical states.
        subscription.add(
                EventBus.instance.ofType(DownloadEvent::class.java)
                        .filter { event ->
                            when (event.item) {
                                is LibraryDocumentItem, is MyLibraryBook -> event.item.cid == newspaper.cid
                                else -> event.item.cid == newspaper.cid &&
                                        event.item.issueDate == newspaper.issueDate
                            }
                        }
                        .subscribe { event ->
                            stateSubject.onNext(buildState(event.item))
                        }
        )

        // Subscribe to library changes to update state
        subscription.add(
            EventBus.instance.ofType(MyLibraryCatalog.LibraryChangedEvent::class.java)
                .subscribe {
                    // A library change re-queries the catalog instead of using an event item.
                    stateSubject.onNext(currentState())
                }
        )
    }
}
