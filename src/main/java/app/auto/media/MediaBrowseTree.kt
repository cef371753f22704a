package app.auto.media

import app.analytics4.CompositeAnalyticsTracker
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.support.v4.media.MediaMetadataCompat
import androidx.core.content.ContextCompat
import pdf.PdfDocumentController
import app.mylibrary.book.MyLibraryBook
import app.rx2.EventBus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.core.NonFatalErrorReporter
import app.document.LibraryDocumentItem
import app.events.DownloadEvent
import app.feed.CategoryFeed
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import app.library2.LibraryItem
import app.library2.MyLibraryCatalog
import app.catalog.db.NewspaperCatalogDao
import app.article5.IntRect
import app.article5.Page
import app.playback.odyssey.PdfDocument
import newspaper.radio.RadioRepository
import app.pdf.PdfLoadKey
import timber.log.Timber
import app.ui4.UrlBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds [MediaMetadataCompat] media items from catalog issues and downloaded library items,
 * and keeps them grouped by category id together with a load state per media id.
 *
 * @param newspaperProvider Source of the newspaper lists for the catalog filters.
 * @property context Android context, used for resources and formatting.
 * @property myLibraryCatalog Catalog of the library items.
 * @property radioRepository Radio repository (unused here).
 * @property serviceManager [ServiceManager] providing the service for the home feed.
 * @property analyticsService Analytics service (unused here).
 * @property fabricCrashReportService Error reporter for non-fatal errors.
 * @property compositeDisposable [CompositeDisposable] owning all subscriptions created here.
 */
class MediaBrowseTree(
    val context: Context,
    val newspaperProvider: NewspaperCatalogDao,
    val myLibraryCatalog: MyLibraryCatalog,
    val radioRepository: RadioRepository,
    val serviceManager: ServiceManager,
    val analyticsService: CompositeAnalyticsTracker,
    val fabricCrashReportService: NonFatalErrorReporter,
    val compositeDisposable: CompositeDisposable
) {

    // Map of load states keyed by media id ("/" root, category ids, or individual downloaded items).
    // Values: 1 = loading, 2 = loaded, 3 = error.
    val loadStates = LinkedHashMap<String, Int>()

    // Optional callbacks to invoke when a given media id transitions into a loaded/error state.
    val stateCallbacks = LinkedHashMap<String, (Boolean) -> Unit>()

    // In-memory cache of MediaMetadataCompat items grouped by category id.
    val mediaItemsByCategory = LinkedHashMap<String, List<MediaMetadataCompat>>()

    // Shared ISO basic local date formatter: yyyyMMdd
    val issueDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    // Home feed for the "topstories" section.
    private val homeFeed = CategoryFeed(serviceManager.getDefault(), HomeFeedSection("default"), "topstories")

    // Top-level category ids used by the "root" menu.
    val rootCategoryIds: Set<String> = setOf(
        "id_top_publications",
        "id_magazines",
        "id_newspapers",
        "id_my_library",
        "id_downloaded",
        "id_recent"
    )

    /**
     * Subscriptions started here live in compositeDisposable; disposing it stops the root load and
     * both event listeners. The root "/" is set to 1 before anything can report a terminal state.
     */
    init {
        // The root starts out loading.
        loadStates["/"] = 1

        // The three catalog queries and the downloaded snapshot are zipped, so any one failing
        // marks only "/" as 3; the category ids keep whatever state they had.
        val rateFilter = NewspaperFilters.forMagazines(NewspaperFilter.SortOrder.Rate)
        val single2 = newspaperProvider.queryAsync(rateFilter).map(RatedListMapper(rateFilter))
        val filterMap = NewspaperFilters.forNewspapers(NewspaperFilter.SortOrder.Rate)
        val single4 = newspaperProvider.queryAsync(filterMap).map(FilteredListMapper(filterMap))
        // Single.just evaluates getDownloadedIssues() right here, on the constructing thread, not
        // on the io scheduler used for the queries.
        val singleRight = Single.just(getDownloadedIssues())
        val alertPageLinksFilter = NewspaperFilter(NewspaperFilter.FilterMode.Recently).apply { sort = NewspaperFilter.SortOrder.Date }
        val singleList = newspaperProvider.queryAsync(alertPageLinksFilter).map(DateSortedMapper(alertPageLinksFilter))
        // loadDownloaded runs inside the zipper on the io thread, so album art can block there on
        // Glide futures without stalling the main thread.
        val disposable = Single.zip(single2, single4, singleRight, singleList,
            Function4 { magazines: List<Issue>, newspapers: List<Issue>, downloadedItems: List<LibraryItem>, recentIssues: List<Issue> ->
                LibraryTreeLoader(this)(magazines, newspapers, downloadedItems, recentIssues)
                // Only these three ids get their lists back here; the issues are not turned into
                // media items or cached in this class.
                mapOf(
                    "id_magazines" to magazines,
                    "id_newspapers" to newspapers,
                    "id_recent" to recentIssues
                )
            }
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ issuesByCategory ->
                issuesByCategory.keys.forEach { setLoadState(it, 2) }
                // "id_downloaded" is marked loaded separately because its items were already
                // cached by loadDownloaded inside the zip.
                setLoadState("id_downloaded", 2)
                // "/" is set last, so a callback on the root sees every category already in state
                // 2.
                setLoadState("/", 2)
            }, { error ->
                Timber.e(error)
                setLoadState("/", 3)
            })
        compositeDisposable.add(disposable)

        // Refresh the "downloaded" category on events for downloaded items.
        val disposable1 = EventBus.instance.ofType(DownloadEvent::class.java)
            .filter(DownloadedFilter.INSTANCE)
            .map {
                // map runs on the thread that posts the event; observeOn(io) comes after it, so
                // the reload, including the blocking thumbnail loads, does not move to io.
                setLoadState("id_downloaded", 1)
                loadDownloaded(getDownloadedIssues())
                setLoadState("id_downloaded", 2)
            }
            .observeOn(Schedulers.io())
            .subscribe()
        compositeDisposable.add(disposable1)

        // Observe changes to the local library catalog and refresh the "downloaded" section.
        val disposable2 = EventBus.instance.ofType(MyLibraryCatalog.LibraryChangedEvent::class.java)
            .map {
                // Same reload as for download events, but without a filter: every library change
                // rebuilds the whole "downloaded" list.
                setLoadState("id_downloaded", 1)
                loadDownloaded(getDownloadedIssues())
                setLoadState("id_downloaded", 2)
            }
            .observeOn(Schedulers.io())
            .subscribe()
        compositeDisposable.add(disposable2)
    }

    /**
     * Converts the downloaded items, newest first, into [MediaMetadataCompat] entries and
     * replaces the local cache for the "downloaded" category.
     *
     * Every item gets the UAMP flags value 1.
     */
    /**
     * Fetches the "topstories" home feed category that backs the Top Stories node.
     */
    fun loadTopStories(): io.reactivex.Observable<List<app.feed2.FeedItem>> = homeFeed.fetchItems()

    fun loadDownloaded(downloadedIssues: List<LibraryItem>) {
        // RoundedCorners(8) is applied first, then RoundedTopCropTransformation, in that order, to
        // each thumbnail.
        val sqlRequestAlert = RequestOptions().transform(RoundedCorners(8), RoundedTopCropTransformation())
        // Sorted by libraryId descending, so the highest libraryId comes first.
        val queryBuilder = downloadedIssues.sortedWith(IssueDateComparator())
        val mediaItems = ArrayList<MediaMetadataCompat>()
        for (catalogItem in queryBuilder) {
            val SQLiteException = if (catalogItem.getIssueDate() != null) synchronized(issueDateFormat) { issueDateFormat.format(catalogItem.getIssueDate()) } else null
            // A missing issue date gives an id ending in "|", e.g. cid "abc" becomes "abc|".
            val cursor = SQLiteException ?: ""

            val catalogEntry = MediaMetadataCompat.Builder()
            catalogEntry.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${catalogItem.getCid()}|$cursor")
            catalogEntry.putString(MediaMetadataCompat.METADATA_KEY_TITLE, catalogItem.getTitle())
            catalogEntry.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, formatSubtitle(context, catalogItem.getIssueDate(), catalogItem.schedule))
            catalogEntry.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, catalogItem.getTitle())

            // Optionally render a thumbnail for PDF items.
            if (PdfDocument.isPDFSupported() && catalogItem.hasPdf() && catalogItem.isDownloadAllowed()) {
                // Fallback page size 600x1200 when the PDF width or last-read page is 0; the
                // height comes from getLastReadPage().
                val pageRestrictions = Page(1).also {
                    it.item = catalogItem
                    val w = if (catalogItem.getPageWidth() != 0) catalogItem.getPageWidth() else 600
                    val h = if (catalogItem.lastReadPage != 0) catalogItem.lastReadPage else 1200
                    it.bounds = IntRect(0, 0, w, h)
                }
                val articleEntry = PdfDocumentController(catalogItem, false)
                if (articleEntry.isValid()) {
                    try {
                        val future = Glide.with(context).asBitmap()
                            .load(PdfLoadKey(articleEntry, pageRestrictions, true))
                            .apply(sqlRequestAlert)
                            .submit(200, 200)
                        // future.get() blocks until Glide finishes; on failure the item is still
                        // added, only without album art.
                        catalogEntry.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, future.get())
                    } catch (e: Exception) {
                        Timber.e(e)
                        fabricCrashReportService.onError(e)
                    }
                }
            }

            // Flags value 1 is set for every item, with or without art.
            catalogEntry.putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", 1L)

            val catalogEntry2 = catalogEntry.build()

            // Register the item's own id in the load states.
            val schedule = catalogEntry2.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            if (schedule != null) {
                // Each item starts in state 1 and nothing in this class moves it on, so its
                // callback fires only if something calls setLoadState with 2 or 3.
                setLoadState(schedule, 1)
            }
            mediaItems.add(catalogEntry2)
        }

        // Replaces the whole list, so items no longer downloaded drop out; load states of removed
        // ids stay in loadStates.
        mediaItemsByCategory["id_downloaded"] = mediaItems
    }

    /**
     * Creates a category media item with an optional icon drawable and a title from resources.
     */
    fun createCategoryItem(mediaId: String, drawableId: Int, titleId: Int): MediaMetadataCompat {
        val users = MediaMetadataCompat.Builder()
        users.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        // A drawableId of 0 means no icon is put at all.
        if (drawableId != 0) {
            val drawable = ContextCompat.getDrawable(context, drawableId)
            val bitmap = if (drawable != null) {
                val bitmap2: Bitmap?
                val width = drawable.intrinsicWidth
                val height = drawable.intrinsicHeight
                if (drawable is BitmapDrawable) {
                    if (drawable.bitmap == null) {
                        // A BitmapDrawable with no bitmap throws instead of producing an item
                        // without an icon.
                        throw IllegalArgumentException("bitmap is null")
                    }
                    if (width == drawable.bitmap.width && height == drawable.bitmap.height) {
                        bitmap2 = drawable.bitmap
                    } else {
                        // Scaled to the intrinsic size so the icon matches the size other
                        // drawables are rendered at.
                        bitmap2 = Bitmap.createScaledBitmap(drawable.bitmap, width, height, true)
                    }
                } else {
                    val bounds = drawable.bounds
                    val left = bounds.left
                    val top = bounds.top
                    val right = bounds.right
                    val bottom = bounds.bottom
                    bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    // Other drawables are drawn at their intrinsic size, then their original
                    // bounds are restored so the shared drawable is left as it was.
                    drawable.setBounds(0, 0, width, height)
                    drawable.draw(Canvas(bitmap2))
                    drawable.setBounds(left, top, right, bottom)
                }
                bitmap2
            } else {
                null
            }
            users.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, bitmap)
        }
        users.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, context.getString(titleId))
        return users.build()
    }

    /**
     * Converts a single newspaper/magazine [Issue] into a [MediaMetadataCompat] item.
     */
    fun createIssueItem(context: Context, newspaperUrl: String, issue: Issue, downloadRequest: RequestOptions): MediaMetadataCompat {
        val users = MediaMetadataCompat.Builder()
        val tgtParams = UrlBuilder().splitUrl(
            newspaperUrl,
            UrlBuilder.Parameters(
                cid = issue.cid,
                page = 1,
                date = issue.issueDate,
                version = issue.getMaxVersion(),
                expungeVersion = issue.expungeVersion,
                width = 200,
                height = 200
            )
        )
        // Same "cid|yyyyMMdd" id format as downloaded items, so an issue and its downloaded copy
        // share one media id.
        val tgtNode = if (issue.issueDate != null) synchronized(issueDateFormat) { issueDateFormat.format(issue.issueDate) } else null
        val tgtLabel = tgtNode ?: ""

        users.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "${issue.cid}|$tgtLabel")
        users.putString(MediaMetadataCompat.METADATA_KEY_TITLE, issue.title)
        users.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, formatSubtitle(context, issue.issueDate, issue.schedule))
        users.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, issue.title)

        var bitmap: Bitmap? = null
        try {
            val future = Glide.with(context).asBitmap()
                .load("${tgtParams?.first}${tgtParams?.second}")
                .apply(downloadRequest)
                .submit(200, 200)
            // Blocking fetch of a 200x200 thumbnail; on failure the album art is put as null.
            bitmap = future.get()
        } catch (e: Exception) {
            Timber.e(e)
            fabricCrashReportService.onError(e)
        }
        users.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
        users.putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", 1L)
        return users.build()
    }

    /**
     * Finds metadata by media id across all loaded categories.
     */
    fun findMediaById(mediaId: String): MediaMetadataCompat? {
        // Categories are searched in insertion order, so the first category holding the id wins
        // when ids repeat.
        val categoryItems = mediaItemsByCategory.values.firstOrNull { list ->
            list.any { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
        } ?: return null

        // first cannot throw here, since the category was chosen for containing the id.
        return categoryItems.first { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
    }

    /**
     * Formats the date as a localized subtitle: with the full date format when
     * [Issue.isEmptySchedule] holds for the schedule, otherwise as month and year.
     * Returns an empty string when there is no date.
     */
    private fun formatSubtitle(context: Context, date: Date?, rating: String?): String {
        return if (date != null) {
            if (Issue.isEmptySchedule(rating)) {
                // Both formats use the default locale, so the subtitle follows the device
                // language, unlike the US-locale id date.
                SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault()).format(date)
            } else {
                SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date)
            }
        } else ""
    }

    /**
     * Downloaded library items, excluding books and documents.
     */
    private fun getDownloadedIssues(): List<LibraryItem> {
        val items = myLibraryCatalog.items
        // Books and documents are left out; other items also need isDownloadAllowed().
        return items.filter { it !is MyLibraryBook && it !is LibraryDocumentItem && it.isDownloadAllowed() }
    }

    /**
     * Updates the load state for a given media id and notifies its callback on
     * terminal states (loaded or error).
     */
    fun setLoadState(mediaId: String, state: Int) {
        // The state is stored even without a callback, and 1 never triggers one.
        synchronized(loadStates) {
            loadStates[mediaId] = state
        }
        if (state == 2 || state == 3) {
            // Notify the callback registered for this id, if any.
            synchronized(stateCallbacks) {
                // Only the map read and the call are guarded here; loadStates is written under its
                // own lock.
                val callback = stateCallbacks[mediaId]
                if (callback != null) {
                    // true for loaded (2), false for error (3).
                    callback.invoke(state == 2)
                }
            }
        }
    }

    private class DownloadedFilter private constructor() : Function1<DownloadEvent, Boolean> {
        override fun invoke(downloadEvent: DownloadEvent): Boolean {
            // Only events whose item allows downloading trigger a reload.
            return downloadEvent.item.isDownloadAllowed()
        }

        companion object {
            val INSTANCE: DownloadedFilter = DownloadedFilter()
        }
    }

    internal class IssueDateComparator() : Comparator<LibraryItem> {
        override fun compare(catalogItem1: LibraryItem, catalogItem2: LibraryItem): Int {
            // Arguments are swapped to get descending libraryId order; null libraryIds sort first
            // when reversed this way.
            return compareValues(catalogItem2.libraryId, catalogItem1.libraryId)
        }
    }
}
