/*
 * Cover cell for downloaded library entries: documents, books and issues. The constructor
 * subscribes to edit mode, selection and LibraryItemState streams. createUrl picks a thumbnail
 * source by item type, and getBadge picks a badge through a fixed order of checks. bind sends a
 * tap to selection, a details screen, a book or the reader, depending on edit mode, configuration
 * and item type. The selected and inEditMode fields are what tap handling reads.
 */
package app.library.cells

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import app.analytics2.ConfigConsumer
import app.analytics2.FunctionConsumer
import app.analytics2.IndexedFunction1Consumer
import app.analytics2.PredicateWrapper
import app.article5.IntRect
import app.article5.Page
import app.books.BookRepository
import app.cover.cell.RoundedCoverCell
import app.di2.AppComponent2
import app.events.LibraryItemState
import app.extensions.isNotNullOrBlank
import app.glide.ThumbnailKey
import app.api.ConsumerAdapter
import app.library.actions.NewspaperOpener
import app.library.actions.OpenBookHelper
import app.listeners.IdleTimeoutActivity
import app.library2.LibraryItem
import app.mylibrary.book.MyLibraryBook
import app.document.LibraryDocumentItem
import app.navigation.AppNavigator
import app.pdf.PdfLoadKey
import app.playback.odyssey.PdfDocument
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.flowable.FlowableFilter
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.single.SingleOnErrorReturn
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import pdf.PdfDocumentController
import app.render.DimensionUtils
import app.rx2.EventBus
import app.selection.SelectionChanged
import app.ui4.AccessPermissions
import app.ui4.PublicationConfig
import app.ui4.ResultFactory
import app.ui4.UrlBuilder
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent

class LibraryItemCell(
    newspaper: PublicationConfig,
    subscription: CompositeDisposable,
    baseUrl: String,
    containerWidthPx: Int,
    containerHeightPx: Int,
    selectedItemsObservable: Observable<*>,
    isInEditModeObservable: Observable<*>
) : RoundedCoverCell(newspaper, subscription, baseUrl, containerWidthPx, containerHeightPx, mode = NewspaperFilter.FilterMode.Downloaded) {

    val actions: OpenBookHelper? = null
    val sampleChecker: BookRepository? = null
    val editModeSubject: BehaviorSubject<Boolean> = ResultFactory.newTagged<Boolean>("create(...)")
    val stateSubject: PublishSubject<LibraryItemState.LibraryItemType> = PublishSubject.create()
    val urlBuilder: UrlBuilder = UrlBuilder()
    /**
     * Read by toggleSelection together with inEditMode to work out which selection state to post.
     */
    var selected = false
    var inEditMode = false

    init {
        // All three subscriptions go into subscription, so disposing it stops every stream this
        // cell listens to.
        subscription.add(
            isInEditModeObservable.subscribe(
                IndexedFunction1Consumer(VisibilityToggleLambda(this) as (Any?) -> Unit, 3)
            )
        )
        subscription.add(
            selectedItemsObservable.subscribe(
                ConfigConsumer(CurrentIssueLookupLambda(this, newspaper) as (Any?) -> Unit, 4)
            )
        )
        // LibraryItemState events from the EventBus must pass the IssueMatchLambda predicate. They
        // are subscribed on the io scheduler and reach IssueSelectLambda on the Android main
        // thread.
        subscription.add(
            FlowableFilter(
                EventBus.instance.ofType(LibraryItemState::class.java),
                PredicateWrapper(IssueMatchLambda(this), 1)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    FunctionConsumer(IssueSelectLambda(this) as (Any?) -> Unit, 3)
                )
        )
    }

    override fun createUrl(): Any? {
        val i1 = newspaper
        // Library documents use the URL of the page at index pageCount, or an empty string when
        // fetchPageUrl gives null. A null splitUrl result makes the whole method return null.
        return if (i1 is LibraryDocumentItem) {
            val _url = urlBuilder.splitUrl(i1.fetchPageUrl(i1.pageCount) ?: "", UrlBuilder.Parameters(newspaper.cid, null, null, null, null, null, DimensionUtils.toPixels(width), null))
                ?: return null
            ThumbnailKey.create(_url.first, _url.second)
        } else if (i1 is MyLibraryBook) {
            // Books get a plain GlideUrl built from the preview URL and the pixel width, or no URL
            // when that result is null or blank.
            val _url = urlBuilder.buildUrl(i1.getPreviewUrl(), UrlBuilder.Parameters(null, null, null, null, null, null, DimensionUtils.toPixels(width), null))
            if (_url.isNotNullOrBlank())
                com.bumptech.glide.load.model.GlideUrl(_url)
            else
                null
        } else if (i1 is LibraryItem
            && PdfDocument.isPDFSupported()
            && i1.hasPdf()
            && i1.isDownloadAllowed) {
            // The first page is requested with bounds built from pageCount and lastReadPage. For
            // example, 20 pages last read at page 5 gives IntRect(0, 0, 20, 5).
            val page = Page(1).apply {
                newspaper = i1
                bounds = IntRect(0, 0, i1.pageCount, i1.lastReadPage)
            }
            val action = PdfDocumentController(i1, false)
            // A PDF key is used only when the controller reports a valid document. Otherwise, as
            // for every item not matched above, the base cell builds the URL.
            if (action.isValid())
                PdfLoadKey(action, page, true)
            else
                super.createUrl()
        } else
            super.createUrl()
    }

    override fun getBadge(): NewspaperItem2.Badge {
        val i1 = newspaper
        // The checks run in order and the first match wins: sponsored library items first, then
        // downloaded books with no badge, then sample books.
        return if (i1 is LibraryItem && i1.isSponsored) {
            NewspaperItem2.Badge.Sponsored
        } else if ((i1 is MyLibraryBook) && sampleChecker?.isDownloaded(i1) == true) {
            NewspaperItem2.Badge.None
        } else if (isSample && newspaper is MyLibraryBook) {
            NewspaperItem2.Badge.SampleBook
        } else
            when (val j0 = newspaper) {
                is LibraryItem -> {
                    // For example, a library item that is not sponsored, not queued for update and
                    // not auto-renewing gets New. A queued or auto-renewing one gets no badge.
                    if (j0.isQueuedForUpdate || isSample)
                        NewspaperItem2.Badge.None
                    else
                        NewspaperItem2.Badge.New
                }
                else -> NewspaperItem2.Badge.New
            }
    }

    override fun bind(context: Context, view: View, isSynthetic: Boolean) {
        // Edit mode comes before every other tap action, so a tap then only changes the selection.
        if (inEditMode) {
            toggleSelection()
        } else if (!isSynthetic && AppComponent2.getInstance().getAppConfiguration().catalogSettings.usePublicationDetailsAsOrderView) {
            val i1 = newspaper
            if (i1 is LibraryDocumentItem) {
                NewspaperOpener.openFeaturedDocument(
                    context as IdleTimeoutActivity,
                    FeaturedContent.Document2(i1.cid, newspaper.title ?: "", null, i1.document.readingDirection, null, null, null)
                )
            } else if (i1 is MyLibraryBook) {
                val bundle = Bundle()
                // The book's cid goes under book_id. When book is null, the key is stored with a
                // null value.
                bundle.putString("book_id", i1.book?.cid)
                AppComponent2.getInstance().router
                    .openBookDetails(AppNavigator.findRouter(context), bundle)
            } else {
                AppNavigator.findRouter(context)?.let {
                    AppComponent2.getInstance().router
                        .openIssueByDate(it, newspaper.getCid(), newspaper.getServiceName(), newspaper.getIssueDate())
                }
            }
        } else if (newspaper is MyLibraryBook) {
            // A book opens only when a router is found, actions is set and the book itself is
            // non-null.
            if (AppNavigator.findRouter(context) != null) {
                val compositeDisposable = subscription
                val p = newspaper as MyLibraryBook
                actions?.apply {
                    val a = context as Activity
                    val fragment = AppNavigator.findNavRouter(context)
                    // Checks the purchase action in the background, then opens the book or shows the error.
                    p.book?.let { openBook(it, a, fragment, compositeDisposable) }
                }
            }
        } else {
            // Every remaining item is cast to LibraryItem. The reader starts only when
            // AccessPermissions.checkAccess calls back, and nothing happens if no activity is
            // found from the context.
            AppNavigator.findActivity<Activity>(context)?.also { a ->
                AccessPermissions.checkAccess(a, subscription, newspaper as LibraryItem) {
                    AppComponent2.getInstance().router.createReaderIntent(newspaper as LibraryItem).run { a.startActivity(this) }
                }
            }
        }
    }

    /**
     * True only for a LibraryItem whose isAutoRenew is true. A null item or any other type gives
     * false.
     */
    private val isSample: Boolean
        get() = newspaper?.let {
            (it as? LibraryItem)?.isAutoRenew
        } ?: false

    private fun toggleSelection() {
        val p = newspaper
        if (p is LibraryItem) {
            // bind calls this only while inEditMode is true, so the posted value is the inverse of
            // selected: an unselected item posts true.
            val isSelected = !(inEditMode && selected)
            EventBus.instance.post(SelectionChanged(p, isSelected))
        }
    }

    override fun getPurchaseHandler(): OpenBookHelper? = actions

    override fun getAdProvider(): BookRepository? = sampleChecker

    override fun isSmart(): Boolean = false

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
