/*
 * Drives one newspaper issue cell. load finds the title's issue for a cid, builds the order state,
 * fetches the thumbnail base URL and fits the cover size. On the main thread it then attaches any
 * waiting activity and publishes the enabled, visible, request and date values. Attaching installs
 * an ItemActionListener as the download cache's active loader and refreshes the status and the
 * holder; startDownload opens the issue through that loader. newspaper and result are lateinit and
 * are set only in load, so any method that reads them needs load to have completed.
 */
package app.calendar

import android.text.TextUtils
import android.text.format.DateFormat
import app.lifecycle.BaseController
import app.catalog.ui.DateKeyedCache
import app.cover.cell.RoundedCoverCell
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.DownloadState
import app.library3.LibraryGroupContract
import app.di2.AppComponent2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import app.api.ImageUrlProvider
import com.evsanor.pressreader.android.view.CalendarView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.library.actions.IssueHolder
import app.library.actions.NewspaperOpener2
import app.catalog3.LatestIssuesRepository
import app.listeners.IdleTimeoutActivity
import app.ui4.ContextHolder
import app.ui4.NetworkUtils
import app.ui4.OrderHelper.OrderState

class NewspaperItemViewModel(private val dateFormatWrapper: ContextHolder) : BaseController() {

    lateinit var newspaper: Issue
    lateinit var result: OrderState

    var downloadDisposable: Disposable? = null
    var thumbWidth = 0
    var thumbHeight = 0
    var baseUrl: String = ""
    /**
     * Holds the active loader and the seen keys that make updateDownloadStatus report Cloud for an
     * issue not stored locally.
     */
    val downloadStatusCache = DateKeyedCache()

    val enabledSubject = BehaviorSubject.create<Boolean>()
    val requestSubject = BehaviorSubject.create<Boolean>()
    val loadingSubject = BehaviorSubject.create<Boolean>()
    var visibleSubject = BehaviorSubject.create<Boolean>()
    val progressVisibleSubject = BehaviorSubject.create<Boolean>()
    val holderSubject = BehaviorSubject.create<IssueHolder>()
    val statusSubject = BehaviorSubject.create<DownloadState>()
    val refreshSubject = BehaviorSubject.create<Boolean>()
    /**
     * Error messages reach only current subscribers and are not replayed, unlike the behavior
     * subjects above.
     */
    val errorSubject = PublishSubject.create<String>()
    /**
     * Receives the order state's date after each completed load.
     */
    val statusListener = PublishSubject.create<IssueDateInfo>()
    val subscriptions = CompositeDisposable()
    val latestIssuesRepository = LatestIssuesRepository()

    /**
     * Given to the active loader with each holder. Its refresh recomputes the status and signals a
     * refresh, and it reports the latest holder, or null before there is one.
     */
    private val titleListener = object : LibraryGroupContract {

        override fun getMyLibraryGroupItem(): IssueHolder? = holderSubject.value

        override fun refresh() {
            updateDownloadStatus()
            notifyRefresh()
        }

    }

    /**
     * After this, anything added to subscriptions is disposed at once.
     */
    override fun dispose() {
        downloadDisposable?.dispose()
        downloadDisposable = null
        latestIssuesRepository.clearCache()
        subscriptions.dispose()
    }

    /**
     * Abbreviated weekday in the default locale, a comma, then the context's medium date format;
     * an issue without a date gives an empty string.
     */
    fun formatIssueDate(): String {
        val sdf = SimpleDateFormat("EEE", Locale.getDefault())
        return newspaper.issueDate?.let { sdf.format(it) + ", " + DateFormat.getMediumDateFormat(dateFormatWrapper.context).format(it) } ?: ""
    }

    /**
     * Installs the loader first, because refreshItem hands the holder to it and startDownload
     * needs it.
     */
    fun attach(baseActivity: IdleTimeoutActivity) {
        downloadStatusCache.setActiveLoader(ItemActionListener(baseActivity))
        updateDownloadStatus()
        notifyRefresh()
        refreshItem()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun refreshItem() {
        // Looks the stored issue up again by key and date on each call, publishes it wrapped, and
        // passes it with titleListener to the active loader when one is set.
        val holder = IssueHolder(AppComponent2.getInstance().dalraVan.findByIdAndDate(result.issueKey, result.date.issueDate))
        holderSubject.onNext(holder)
        downloadStatusCache.activeLoader?.cacheReply(holder, titleListener)
    }

    inner class ItemActionListener(activity: IdleTimeoutActivity) : NewspaperOpener2(activity) {
        /**
         * Called by the opener; it refreshes the holder before the status.
         */
        override fun reset() {
            refreshItem()
            updateDownloadStatus()
        }
    }

    fun startDownload(sectionIndex: Int, onlyCurrentSection: Boolean) {
        // Does nothing until attach has installed a loader.
        val opener = downloadStatusCache.activeLoader ?: return
        opener.openNewspaper(newspaper, result.date.issueDate, result.service, sectionIndex, onlyCurrentSection, result.checkAccess, false)
        notifyRefresh()
        updateDownloadStatus()
    }

    /**
     * For a stored non-premium issue: Ready when download is allowed, else Cloud for a full
     * download, else Downloading. Otherwise, with a key and a date: Cloud when seenKeys holds the
     * key followed by the date in the cache's dateFormat, else None.
     */
    fun updateDownloadStatus() {
        // The progress indicator is shown first and is hidden again only in the Downloading case
        // below.
        progressVisibleSubject.onNext(true)
        val issue = AppComponent2.getInstance().dalraVan.findByIdAndDate(result.issueKey, result.date.issueDate)
        var status: DownloadState = if (issue != null && !issue.isPremium) {
            if (issue.isDownloadAllowed) DownloadState.Ready else if (issue.isFullDownload) DownloadState.Cloud else DownloadState.Downloading
        } else if (!TextUtils.isEmpty(result.issueKey) && result.date.issueDate != null) {
            if (downloadStatusCache.seenKeys.contains(result.issueKey + downloadStatusCache.dateFormat.format(result.date.issueDate))) DownloadState.Cloud else DownloadState.None
        } else DownloadState.None
        if (status == DownloadState.Downloading) {
            val currentHolder = holderSubject.value
            val currentIssue = currentHolder?.issue
            // Hidden when the holder has no issue, or when its issue is neither in progress nor a
            // full download and the device is not offline capable.
            if (currentIssue == null || !currentIssue.isDownloadInProgress && !currentIssue.isFullDownload && !NetworkUtils.isOfflineCapable()) {
                progressVisibleSubject.onNext(false)
            }
        }
        statusSubject.onNext(status)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun requestLoad() {
        requestSubject.onNext(result.isRequested)
    }

    /**
     * Uses the current baseUrl and sizes, which stay empty and zero until load completes.
     */
    fun createItemViewModel(subscription: CompositeDisposable) = RoundedCoverCell(newspaper, subscription, baseUrl, thumbWidth, thumbHeight)

    fun notifyRefresh() {
        refreshSubject.onNext(true)
    }

    fun setLoading(loading: Boolean) {
        loadingSubject.onNext(loading)
    }

    /** The activity the opener works in; attached once the issue is loaded. */
    val activityHolder = AtomicReference<IdleTimeoutActivity?>()

    /**
     * Covers an activity that arrives after load; load's completion attaches one that arrived
     * before.
     */
    fun attachActivity(activity: IdleTimeoutActivity) {
        activityHolder.set(activity)
        if (::result.isInitialized) attach(activity)
    }

    /**
     * Finds the issue of the cid in the catalog and fits its thumbnail into the given size, then
     * publishes its state; the issue date keeps the order state's date.
     */
    fun load(cid: String, asked: Date?, maxWidth: Int, maxHeight: Int): Completable = Completable.fromAction {
        // Runs on an io thread. A cid with no issue throws, which ends the Completable with an
        // error and skips doOnComplete.
        val service = AppComponent2.getInstance().serviceManager.getDefault()
        newspaper = AppComponent2.getInstance().settings.findByCid(service, cid) ?: throw IllegalStateException("No issue for $cid")
        // No date asked: the title's latest issue.
        val issueDate = asked ?: newspaper.issueDate
        newspaper.issueDate = issueDate
        result = OrderState().apply {
            issueKey = cid
            date = IssueDateInfo(issueDate)
            this.service = service
            // Requested when a subscription already exists for the cid on this service.
            isRequested = subscriptions2.SubscriptionManager.findSubscription(cid, service) != null
        }
        // Waits for the base URL on the io thread.
        baseUrl = ImageUrlProvider.getThumbnailUrls(service).blockingGet()
        // Covers keep the library's 1.29 height ratio, as large as both limits allow.
        thumbWidth = minOf(maxWidth, (maxHeight / 1.29f).toInt())
        thumbHeight = (thumbWidth * 1.29f).toInt()
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete {
        activityHolder.get()?.let { attach(it) }
        enabledSubject.onNext(true)
        visibleSubject.onNext(true)
        requestLoad()
        statusListener.onNext(result.date)
    }

    /** Feeds the calendar with the issue dates of the title. */
    fun startArchiveDownload(calendarView: CalendarView) {
        // The key pairs the service with the cid, so this needs a completed load.
        val key = Pair(result.service, result.issueKey)
        calendarView.listener = CalendarDateListener(this, key)
        latestIssuesRepository.observeIssues(key, IssueCalendarUpdater(calendarView, this))
    }

}
