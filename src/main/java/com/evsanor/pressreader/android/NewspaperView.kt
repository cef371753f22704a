/*
 * Displays one library issue as rendered newspaper pages and coordinates everything around the
 * page view. onCreate resolves the issue, builds the toolbars, the panels and a two-child switcher
 * that alternates between single-page and double-page renderers, then loads the layout
 * asynchronously. Page turns reported through RenderListener update currentPage and the issue's
 * priority. They then drive reading-map tracking, page stats, media overlays, toolbar state and
 * navigation-panel scrolling. Whether the flow router fragment holds fragments decides which
 * controls, menus and back handling apply. Work is scoped to three disposable groups, and the
 * reading-map tracker exists only after onStart.
 */
package com.evsanor.pressreader.android

import app.actions.ActionsBuilder
import app.actions.ActionsCallback
import app.actions.SmartPopupView
import params.FlowParams
import app.analytics4.AnalyticsTracker
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ViewAnimator
import android.widget.ViewSwitcher
import androidx.annotation.NonNull
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import app.bookmarks.RalraRoTextViewFragment
import app.articledetails.ArticleDetailsFragment
import androidx.core.os.bundleOf
import app.catalog3.LatestIssuesRepository
import app.catalog.db.NewspaperCatalogDao
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.IssueUpdates
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileTrackingService
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationInDrawerPanel
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import com.evsanor.pressreader.android.pageslider.PageSliderCompact
import com.evsanor.pressreader.android.pageslider.PageSliderView
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.VideoView
import com.evsanor.pressreader.android.view.VideoWebView
import com.evsanor.pressreader.android.view.WebViewerLayout
import app.config2.AppConfig
import app.config2.AppPreferences
import app.di6.AppBootstrap
import injection.ApplicationComponentImpl
import app.di2.Holders
import app.di2.AppComponent2
import display.DisplayUtils
import app.document.LibraryDocumentItem as DocumentItem
import app.download.DownloadTask
import app.playback.odyssey.PdfDocument
import logging.Logger.Tree as ErrorReporter
import app.rx2.EventBus
import flowloader.RalraRoLoader
import app.articledetails.BaseController
import app.library3.LibraryGroupContract
import app.listeners.NewspaperLoadConsumer
import handlers.RefreshEventConsumer
import keyboard.KeyCodeMapping
import app.article5.Article
import layout.ArticleLink
import app.article5.Link
import app.article5.MediaItem
import app.article5.Page
import layout.PageLink
import app.article5.VideoOverlay
import app.library2.QueuedIssue
import app.library2.LibraryItem
import app.library2.MyLibraryCatalog
import library.PageStatsAction
import app.events.ContentTypes
import app.events.DownloadEvent
import app.events.LibraryItemState
import app.library.actions.NewspaperOpener2
import app.library.actions.NewspaperOpener
import app.library.actions.IssueHolder
import app.library.actions.OpenNewspaperTask
import logging.Logger
import media.MediaLinkRunnable
import app.menu.MenuAdapter
import app.menu.MenuItem2
import app.navigation.AppNavigator
import app.navigation.AccountInfo
import app.ui4.NetworkUtils
import pdf.PdfDocumentController
import app.listeners.IssueOpenTrackingCallable
import io.reactivex.internal.functions.Functions
import app.listeners.ArticleActionsListener
import app.collections.ui.DismissListener
import app.analytics2.ErrorLoggingConsumer
import app.listeners.ViewRefreshRunnable
import app.listeners.ActionConsumer
import reader.DownloadStartedRunnable
import reader.DrawerRefreshRunnable
import app.listeners.DrawerSlideListener
import app.listeners.ErrorLogConsumer
import app.listeners.ShowOptionsDialogListener
import reader.FullScreenToggleListener
import app.listeners.ViewUpdateRunnable2
import app.listeners.IdleTimeoutActivity
import app.listeners.UnitConsumer
import app.listeners.DeferredActionRunnable
import app.listeners.MarkReadCallable
import app.listeners.ErrorHandlingCallback
import app.listeners.LayoutLoadedConsumer
import app.listeners.ViewUpdateRunnable
import app.listeners.RichMediaVideoData
import app.article5.AdItem
import app.listeners.FavoriteStateUpdater
import app.listeners.HighlightTooltipController
import app.listeners.ViewRefreshRunnable2
import app.listeners.DelayedTaskRunnable
import app.listeners.PostponeSleepListener
import app.listeners.PageViewEventConsumer
import reader.RedownloadListener
import app.listeners.CollectionsUpdateCallback
import app.listeners.ReloadArticleRunnable
import app.listeners.OrientationChangeListener
import app.listeners.ReloadRunnable
import app.listeners.NewArticleViewToggle
import app.listeners.SmartZoomToggle
import app.reading.PageReading
import app.reading.ReadingSession
import app.evlenix.ViewTracker
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.SingleSource
import io.reactivex.functions.Function as RxFunction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.flowable.FlowableFlatMapSingle
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.subjects.BehaviorSubject
import events.RefreshEvent
import sources.LayoutArticleSource
import zip.StreamUtils
import threading.MainThread
import toggles.HighlightsToggleListener
import toggles.PageViewedRunnable
import app.reader.ThemedPopupMenu
import app.reader.ViewGeometry
import app.reader.PageName
import viewmodes.ArticleViewListener
import app.article4.ArticleViewMode
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

open class NewspaperView : IdleTimeoutActivity(), AccountInfo {
    /**
     * Read only by updatePageMode. In landscape, true forces the double-page renderer; false lets
     * the per-cid preferences and the tablet check decide.
     */
    @JvmField
    var doublePageMode = false
    /**
     * Re-entrancy guard for resumeListener. It is raised for the duration of a single onUpdate
     * call so that a nested update is ignored.
     */
    @JvmField
    var isLoadingIssue = false
    @JvmField
    var appConfig: AppConfig? = null
    @JvmField
    var issueTitle: String? = null
    @JvmField
    var screenRect: RectF? = null
    @JvmField
    var issue: LibraryItem? = null
    @JvmField
    var tooltip: HighlightTooltipController? = null
    @JvmField
    var progressView: View? = null
    @JvmField
    var renderView: BaseRenderView? = null
    /**
     * Receives the companion's pendingArticleId at the start of onCreate, which carries an article
     * id across a recreate() call.
     */
    @JvmField
    var savedArticleId: String? = null
    @JvmField
    var windowContainer: ViewGroup? = null
    @JvmField
    var contentContainer: ViewGroup? = null
    /**
     * Records whether the renderer was fit-to-width when openArticle last ran.
     */
    @JvmField
    var articleOpenedZoomed = false
    /**
     * Holds two NewspaperRenderView children. showNext() flips between them, and
     * showSinglePage/showDoublePage call it only when the current child is the wrong kind.
     */
    @JvmField
    var pageSwitcher: ViewSwitcher? = null
    @JvmField
    var groupItemWatcher: NewspaperOpener2? = null
    /**
     * Created in onCreate only when PDF rendering is supported, released and nulled in onDestroy.
     * When it is null, the render view is told it is not a PDF and the auto-hide check skips the
     * document test.
     */
    @JvmField
    var pdfController: PdfDocumentController? = null
    @JvmField
    var actionDialog: ThemedPopupMenu? = null
    @JvmField
    var pageSlider: PageSliderView? = null
    @JvmField
    var pageSliderCompact: PageSliderCompact? = null
    /**
     * Ensures setupRenderView hands the PDF controller to both switcher children only once,
     * however many times the page mode changes.
     */
    @JvmField
    var controllersAttached = false
    @JvmField
    var catalogItem: Newspaper? = null
    @JvmField
    var inputMethodManager: InputMethodManager? = null
    @JvmField
    var readingMapTracker: ViewTracker? = null
    @JvmField
    var toolbar: Toolbar? = null
    /**
     * The page slot the web overlay was last loaded for. alignLayoutToPage compares against it so
     * that content reloads only when the slot changes.
     */
    @JvmField
    var webPagePosition: PageName? = null
    /**
     * The last horizontal render-view position used by updateNavigationScroll. Deltas against it
     * drive the navigation panel. It starts as null and is seeded on first use.
     */
    @JvmField
    var lastScrollX: Float? = null
    @JvmField
    var downloadProgressBar: ProgressBar? = null
    /**
     * Set by setupSmartFlow after the router has been wired, so that later calls do nothing unless
     * forced.
     */
    @JvmField
    var smartFlowConfigured = false
    /**
     * Becomes true at the end of every updatePageMode call. updateControls waits for it before
     * sliding the navigation panel on page 1.
     */
    @JvmField
    var layoutApplied = false
    @JvmField
    var drawerNavigationPanel: NewspaperViewNavigationInDrawerPanel? = null
    @JvmField
    var navigationPanel: NewspaperViewNavigationPanel? = null
    @JvmField
    var pageToolbar: PageViewToolbar? = null
    @JvmField
    var drawerLayout: DrawerLayout? = null
    @JvmField
    var drawerContainer: FrameLayout? = null
    /**
     * Media overlays attached by onMediaLink. It is created lazily on the first audio or video
     * tap. updateMediaItems and onBackPressed prune it.
     */
    @JvmField
    var activeMediaItems: HashSet<MediaItem>? = null
    /**
     * True only while refreshAfterLayout runs updatePageMode. updateMediaItems then recycles
     * current-page media instead of clearing the set.
     */
    @JvmField
    var isReloading = false
    /**
     * A 1x1 view placed at the last tap point to anchor the action popup. Each tap removes the
     * previous anchor from windowContainer before adding a new one.
     */
    @JvmField
    var highlightAnchor: View? = null
    @JvmField
    var favouriteButton: ImageView? = null
    @JvmField
    var orientationListener: OrientationChangeListener? = null
    /**
     * Display rotation captured in onStart, before the orientation listener is enabled.
     */
    @JvmField
    var initialOrientation = 0
    @JvmField
    var routerFragment: FlowRouterFragment? = null
    @JvmField
    var isRightToLeft = false
    @JvmField
    var actionPopup: SmartPopupView? = null
    @JvmField
    var loadingDialog: Dialog? = null
    /**
     * Dependencies are pulled from the app component while the activity object is constructed, so
     * the component must already exist at that point.
     */
    @JvmField
    val logTag: String = javaClass.simpleName
    @JvmField
    val settings: AppPreferences = AppComponent2.getInstance().userSettings
    @JvmField
    val navigator: AppNavigator = AppComponent2.getInstance().router
    @JvmField
    val serviceManager: ServiceManager = AppComponent2.getInstance().getServiceManager()
    @JvmField
    val analyticsProfile: ProfileTrackingService = AppComponent2.getInstance().getProfileProvider()!!
    @JvmField
    val catalogRepository: NewspaperCatalogDao = AppComponent2.getInstance().settings
    @JvmField
    val analyticsTracker: AnalyticsTracker = AppComponent2.getInstance().analyticsTracker
    @JvmField
    val issueRepository: MyLibraryCatalog = AppComponent2.getInstance().myLibraryCatalog
    @JvmField
    val errorReporter: ErrorReporter = Logger.instance
    /**
     * The new-article-view setting as it stood when the activity was created. onActivityResult
     * compares it with the current value and calls recreate() when the two differ.
     */
    @JvmField
    val startedWithFlag: Boolean = settings.isNewArticleView()
    /**
     * Posts the delayed page-viewed notification. Each page change removes all of its pending
     * work, and onStop clears it too.
     */
    @JvmField
    val uiHandler = Handler()
    /**
     * Receives the new favourite state from toggleFavorite. Through doublePageFlow it feeds the
     * debounced save pipeline built in onCreate.
     */
    @JvmField
    val doublePageSubject = BehaviorSubject.create<Boolean>()
    /**
     * Keeps only the latest value under backpressure, so bursts of favourite toggles collapse.
     */
    @JvmField
    val doublePageFlow: Flowable<Boolean> = doublePageSubject.toFlowable(BackpressureStrategy.LATEST)
    /**
     * Page-stats uploads started by trackPageStats. Cleared in onDestroy.
     */
    @JvmField
    val pageDisposables = CompositeDisposable()
    /**
     * Subscriptions that live for the whole activity, such as layout loading, favourites, refresh
     * events and open tracking. Cleared in onDestroy.
     */
    @JvmField
    val disposables = CompositeDisposable()
    /**
     * Subscriptions that live only while the activity is resumed. They are created in onResume and
     * cleared in onPause, and cleared again at the start of onResume so that subscriptions are not
     * duplicated.
     */
    @JvmField
    val resumeDisposables = CompositeDisposable()
    /**
     * The 1-based page number shown. In double-page mode it holds the left page of a spread,
     * normalised to an even number above 1.
     */
    @JvmField
    var currentPage = 1

    /**
     * Bridge handed to the group item watcher in onResume. refresh() updates the download bar, and
     * the group item is created lazily from the current issue.
     */
    @JvmField
    val hostCallbacks: LibraryGroupContract = object : LibraryGroupContract {
        var groupItem: IssueHolder? = null

        override fun refresh() {
            if (isFinishing) {
                return
            }
            updateDownloadProgress()
        }

        // Builds the holder once from the issue and caches it. It returns null while there is no
        // issue, and a later call retries.
        override fun getMyLibraryGroupItem(): IssueHolder? {
            if (groupItem == null) {
                val item = issue
                if (item != null) {
                    groupItem = IssueHolder(item)
                }
            }
            return groupItem
        }
    }

    /**
     * Loads and caches the issue dates shown by the calendars. It is cleared in onDestroy.
     */
    @JvmField
    var selectionTracker = LatestIssuesRepository()

    /**
     * Registered in onResume and removed in onPause. It reacts to issue updates while the activity
     * is visible.
     */
    @JvmField
    val resumeListener: IssueUpdates.Listener = object : IssueUpdates.Listener {
        override fun onUpdate() {
            if (!isLoadingIssue && !isFinishing) {
                isLoadingIssue = true
                // An unloaded issue schedules a deferred action. A loaded issue dismisses any
                // loading dialog and jumps to currentPage, but only if that dialog exists.
                if (!issue!!.isLoaded) {
                    runOnUiThread(DeferredActionRunnable(this@NewspaperView, 0))
                } else {
                    val dialog = loadingDialog
                    if (dialog != null) {
                        dialog.dismiss()
                        renderView!!.setCurrentPage(issue!!.articleIndex.getPage(currentPage))
                    }
                }
                isLoadingIssue = false
            }
        }
    }

    /**
     * Posted three seconds after the controls are shown on tablets, and after page changes.
     * Touches, dialogs and destruction remove it.
     */
    @JvmField
    val hideControlsRunnable = ViewUpdateRunnable2(this, 0)

    /**
     * Hides the controls only while auto-hide is enabled, the page's PDF document (if there is a
     * controller) is available, and canHideControls allows it.
     */
    @JvmField
    var autoHideRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isFinishing) {
                return
            }
            if (autoHideEnabled) {
                val controller = pdfController
                if ((controller == null || controller.getDocument(currentPage, false) != null) && canHideControls()) {
                    hideControls()
                }
            }
        }
    }

    /**
     * Cleared when the user touches the top 64 dp of the screen or opens an article, which stops
     * autoHideRunnable from hiding the controls afterwards.
     */
    @JvmField
    var autoHideEnabled = true
    @JvmField
    var controlsVisible = true

    /**
     * Shared by both calendar views. Picking a different day of the same title opens that issue;
     * picking the current day only closes navigation on phones.
     */
    @JvmField
    var calendarListener: CalendarView.OnDateSelectedListener = object : CalendarView.OnDateSelectedListener {
        override fun onDateSelected(date: Date) {
            val selected = Calendar.getInstance()
            selected.time = date
            val current = Calendar.getInstance()
            current.time = issue!!.getIssueDate()
            // Dates are compared by year and day of year, so a different time on the same day
            // counts as the same issue. Without a catalog item, no other issue is opened.
            if (catalogItem != null
                && (selected.get(Calendar.YEAR) != current.get(Calendar.YEAR)
                        || selected.get(Calendar.DAY_OF_YEAR) != current.get(Calendar.DAY_OF_YEAR))
            ) {
                val info = NewspaperInfo()
                info.title = catalogItem!!.cid
                info.date = date
                // autoClose and forceOpen are set on the open request for the selected date; the
                // opener then downloads and opens that issue.
                val request = OpenNewspaperTask.OpenOptions(info)
                request.autoClose = true
                request.forceOpen = true
                NewspaperOpener.downloadAndOpen(this@NewspaperView, request, null)
                return
            }
            if (!DisplayUtils.isTablet()) {
                closeNavigation()
            }
        }

        // Looks up the service named by the navigation panel's issue and asks the selection
        // tracker to load any missing dates for that service and cid. The panel must exist.
        override fun isLoading(): Boolean {
            val panel = navigationPanel
            val helper = selectionTracker
            Objects.requireNonNull(panel)
            val service = AppComponent2.getInstance().getServiceManager().getByName(panel!!.issueItem.getServiceName())
            return helper.loadAllIfIncomplete(Pair(service!!, panel.issueItem.getCid()))
        }
    }

    /**
     * Dismisses the given popup. A null popup is ignored.
     */
    fun dismissAndRefresh(popup: ThemedPopupMenu?) {
        popup?.dismiss()
    }

    /**
     * Appends the reading-setting toggles to the list behind a "main settings" header. With router
     * fragments open, only the smart article view toggle is offered. Otherwise the list holds
     * smart zoom (when configured), full screen, and full-screen highlights (when configured).
     * Postpone-sleep is added in both cases when configured. The header is added only if at least
     * one item was built, and it goes before them. Every toggle except postpone-sleep dereferences
     * the popup, so callers pass a non-null one.
     */
    fun addSettingsActions(popup: ThemedPopupMenu?, list: MutableList<MenuItem2>) {
        val items = ArrayList<MenuItem2>()
        val router = routerFragment
        if (router != null && router.hasFragments()) {
            val item = MenuItem2(
                R.drawable.am_smartflow, getString(R.string.btn_text_smart), null, false,
                NewArticleViewToggle(this, popup!!)
            )
            // Each subtitle reads "on" or "off" from the stored setting at the moment the menu is
            // built. Toggling later does not update an open menu.
            item.subtitle = if (settings.isNewArticleView()) getString(R.string.on) else getString(R.string.off)
            items.add(item)
        } else {
            if (AppComponent2.getInstance().getAppConfiguration().settingsOption.isSmartZoomEnabled) {
                val item = MenuItem2(
                    R.drawable.am_smartzoom, getString(R.string.smart_zoom), null, false,
                    SmartZoomToggle(this, popup!!)
                )
                item.subtitle = if (settings.isSmartZoom) getString(R.string.on) else getString(R.string.off)
                items.add(item)
            }
            val item = MenuItem2(
                R.drawable.am_fullscreen, getString(R.string.full_sreen_setting), null, false,
                FullScreenToggleListener(this, popup!!)
            )
            item.subtitle = if (settings.fullScreen) getString(R.string.on) else getString(R.string.off)
            items.add(item)
            if (AppComponent2.getInstance().getAppConfiguration().settingsOption.isFullscreenHighlightsEnabled) {
                val highlightsItem = MenuItem2(
                    R.drawable.am_highlight, getString(R.string.show_highlights_full_screen), null,
                    false, HighlightsToggleListener(this, popup!!)
                )
                highlightsItem.subtitle = if (settings.showHighlightFullScreen) getString(R.string.on) else getString(R.string.off)
                items.add(highlightsItem)
            }
        }
        if (AppComponent2.getInstance().getAppConfiguration().settingsOption.isPostponeSleepEnabled) {
            val item = MenuItem2(
                R.drawable.am_sleep, getString(R.string.postpone_sleep), null, false,
                PostponeSleepListener(this, popup)
            )
            // The subtitle is the label at the stored postpone-sleep index. For example, index 2
            // shows the third entry of getPostponeSleepLabels().
            item.subtitle = "" + settings.getPostponeSleepLabels()[settings.getPostponeSleepIndex()]
            items.add(item)
        }
        if (!items.isEmpty()) {
            list.add(MenuItem2(1, 0, getString(R.string.main_settings), null, null))
            list.addAll(items)
        }
    }

    /**
     * The controls stay visible while the highlight tooltip is showing, outside full-screen mode,
     * while router fragments are open, or while the page slider is locked. Otherwise hiding is
     * allowed.
     */
    fun canHideControls(): Boolean {
        val tip = tooltip
        if (tip != null && tip.popupWindow.isShowing) {
            return false
        }
        if (!settings.fullScreen) {
            return false
        }
        val router = routerFragment
        if (router != null && router.hasFragments()) {
            return false
        }
        val slider = pageSlider
        return slider == null || !slider.controller.locked
    }

    /**
     * Flips the catalog item's favourite flag in memory and pushes the new value into
     * doublePageSubject. The debounced pipeline in onCreate persists it through setFavorite. Does
     * nothing before the catalog lookup has produced an item.
     */
    fun toggleFavorite() {
        val item = catalogItem
        if (item != null) {
            item.isArchive = !item.isArchive
            doublePageSubject.onNext(item.isArchive)
            updateControls()
        }
    }

    /**
     * Chooses the renderer for the current orientation and settings. Portrait always uses a single
     * page and hides the double-page toggle. Landscape shows the toggle and picks, in order: a
     * single page if this cid is set to single-page mode, a double page if doublePageMode is set,
     * a double page if the "newspaper_view" preferences force it for this cid, and otherwise a
     * single page on phones and a double page on tablets.
     */
    fun updatePageMode() {
        if (isFinishing) {
            return
        }
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSinglePage()
            pageToolbar!!.setDoublePageVisibility(false)
        } else {
            pageToolbar!!.setDoublePageVisibility(true)
            val item = issue
            if (item != null && settings.isSinglePageMode(item.getCid())) {
                showSinglePage()
            } else if (!doublePageMode) {
                val current = issue
                if (current != null) {
                    val cid = current.getCid()
                    // The preference key appends the cid, so each title keeps its own forced
                    // double-page flag.
                    if (getSharedPreferences("newspaper_view", MODE_PRIVATE).getBoolean("force_double_page_mode_cid$cid", false)) {
                        showDoublePage()
                        layoutApplied = true
                        return
                    }
                }
                if (!DisplayUtils.isTablet()) {
                    showSinglePage()
                } else {
                    showDoublePage()
                }
            } else {
                showDoublePage()
            }
        }
        layoutApplied = true
    }

    /**
     * Dismisses the list popup when there is one, then closes navigation on phones only.
     */
    fun dismissAndCloseNavigation(dlg: ListPopupWindow?) {
        dlg?.dismiss()
        if (!DisplayUtils.isTablet()) {
            closeNavigation()
        }
    }

    /**
     * Loads the issue layout off the main thread and delivers it on the main thread to
     * LayoutLoadedConsumer with the same flag. The subscription is tied to the activity's
     * lifetime, so it is dropped in onDestroy.
     */
    fun loadLayout(ignoreMissingFiles: Boolean) {
        disposables.add(
            issue!!.loadIssueAsync(ignoreMissingFiles)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LayoutLoadedConsumer(this, ignoreMissingFiles), ErrorHandlingCallback(this, 0))
        )
    }

    /**
     * Used when no issue can be resolved: shows a toast, sets result code 1 and finishes.
     */
    fun closeWithMissingFiles() {
        Toast.makeText(this, getString(R.string.error_missing_or_corrupted_files), Toast.LENGTH_SHORT).show()
        setResult(1)
        finish()
    }

    /**
     * Keeps the current pan and zoom only when the view is fit-to-width, jumps to the issue's
     * priority page, and then reapplies that state so the jump does not reset the zoom. The
     * highlight tooltip is scheduled four seconds later.
     */
    fun restoreRendererState() {
        val state: BaseRenderView.RenderState? =
            if (renderView!!.isFitToWidth()) renderView!!.getRenderViewState() else null
        val view = renderView!!
        val item = issue!!
        view.setCurrentPage(item.articleIndex.getPage(item.priority), true)
        if (state != null) {
            renderView!!.restoreRenderState(state)
        }
        tooltip?.showDelayed(4000L)
    }

    /**
     * With the switcher present, returns the inner renderer of the switcher's visible child.
     * Without it, returns the last assigned renderView.
     */
    fun getCurrentRenderView(): BaseRenderView? {
        val animator: ViewAnimator? = pageSwitcher
        if (animator != null) {
            val currentView = animator.currentView as NewspaperRenderView?
            return currentView?.getCurrent()
        }
        return renderView
    }

    /**
     * Returns null when there is no issue, no layout or no page list.
     */
    fun getCurrentPageInfo(): Page? {
        val item = issue ?: return null
        val articleLayout = item.articleIndex
        if (articleLayout != null && articleLayout.getPages(false) != null) {
            // issue.priority is 1-based, so page 1 reads index 0. A page past the list end throws.
            return articleLayout.getPages(false)!!.get(issue!!.priority - 1) as Page
        }
        return null
    }

    /**
     * Only acts in full-screen mode. It also moves focus back to the renderer so that key events
     * reach the pages.
     */
    fun hideControls() {
        if (settings.fullScreen) {
            setControlsVisible(false)
            val view: View? = renderView
            view?.requestFocus(View.FOCUS_DOWN)
        }
    }

    /**
     * Starts a reading event keyed by the document id for document items and by the issue id
     * otherwise. It adds the pages currently shown and commits the event. A failure while adding
     * pages is logged, and the event is still committed without them.
     */
    fun trackReadingMap() {
        val item = issue
        val reading = if (item is DocumentItem) {
            PageReading(item.document.id.toString(), issue is DocumentItem)
        } else {
            PageReading(item!!.getIssueId(), issue is DocumentItem)
        }
        readingMapTracker!!.startEvent(reading)
        val view = renderView
        if (view != null) {
            try {
                val pageReading = readingMapTracker!!.currentEvent as PageReading
                val renderViewReadingMapData = view.getRenderViewReadingMapData()
                Collections.addAll(pageReading.pages, *renderViewReadingMapData)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
        readingMapTracker!!.commitEvent()
    }

    /**
     * Prepares whichever switcher child is current. The PDF controller is handed to both children
     * only on the first call. If the current child is a double-page view while the device is in
     * portrait, the switcher flips to the other child first. The renderer then gets the PDF flag,
     * background colour, reading direction, controller, reading-map callback and a fresh
     * RenderListener. Top and bottom insets are padded in only outside full-screen mode.
     */
    fun setupRenderView() {
        if (!controllersAttached) {
            (pageSwitcher!!.getChildAt(0) as NewspaperRenderView).setPdfDocumentController(pdfController)
            (pageSwitcher!!.getChildAt(1) as NewspaperRenderView).setPdfDocumentController(pdfController)
        }
        renderView = getCurrentRenderView()
        controllersAttached = true
        val cfg = resources.configuration
        val animator: ViewAnimator? = pageSwitcher
        if (animator != null && renderView is DoublePageNewspaperView && cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
            animator.showNext()
            renderView = getCurrentRenderView()
        }
        renderView!!.setPdf(pdfController != null)
        renderView!!.resetView()
        renderView!!.setBackgroundColor(issue!!.backgroundColor)
        renderView!!.setRightToLeftOrientation(isRightToLeft)
        renderView!!.setController(pdfController)
        renderView!!.setReadingMapListener(CollectionsUpdateCallback(this))
        renderView!!.setListener(RenderListener())
        if (!settings.fullScreen) {
            renderView!!.setPaddingTop(ViewGeometry.getTopInset(), ViewGeometry.getBottomInset())
        }
        renderView!!.visibility = View.VISIBLE
    }

    /**
     * Decides whether page navigation gestures and panels are allowed. With no router fragments
     * and no media playing on the current page, an open gallery fragment blocks navigation only on
     * tablets, and otherwise a locked page slider blocks it. In every other case navigation is
     * blocked on tablets and allowed on phones.
     */
    fun isNavigationAllowed(): Boolean {
        val router = routerFragment
        var articleFragmentOpened = false
        if ((router == null || !router.hasFragments()) && !isMediaPlaying()) {
            for (f in routerFragment!!.childFragments) {
                if (f is ReaderActivity) {
                    articleFragmentOpened = true
                    break
                }
            }
            articleFragmentOpened = if (!articleFragmentOpened) {
                pageSlider!!.controller.locked
            } else {
                DisplayUtils.isTablet()
            }
        } else {
            articleFragmentOpened = DisplayUtils.isTablet()
        }
        return !articleFragmentOpened
    }

    /**
     * Logs the layout state for diagnostics, then reports smart-view support only when both the
     * issue and its layout exist and the layout supports it.
     */
    fun isPublicationSupportingSmartView(): Boolean {
        val item = issue
        val s: String
        if (item != null) {
            val articleLayout = item.articleIndex
            s = articleLayout?.toString() ?: "layout is null"
        } else {
            s = "mItem is null"
        }
        Log.v(logTag, "isPublicationSupportingSmartView : $s")
        val current = issue
        if (current != null) {
            val articleLayout = current.articleIndex
            if (articleLayout != null && articleLayout.isSmartViewSupported()) {
                return true
            }
        }
        return false
    }

    /**
     * True when any tracked media overlay on the current page is playing. Overlays on other pages
     * do not count.
     */
    fun isMediaPlaying(): Boolean {
        val items = activeMediaItems
        if (items != null && items.size > 0) {
            for (a in activeMediaItems!!) {
                if (a.pageNumber == currentPage && a.isPlaying()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Re-runs updateMediaItems on every layout update. It does nothing when no layout is loaded
     * yet.
     */
    fun observeLayoutMedia() {
        val mediaLayout = issue!!.articleIndex
        if (mediaLayout != null) {
            disposables.add(mediaLayout.observeUpdates { updateMediaItems() })
        }
    }

    /**
     * Wires the router for smart flow once, or again when forced: its listener, mode and
     * parameters, the PDF controller, and an article loader that reads from this issue's layout.
     * If no router exists, nothing happens and the flag stays false, so a later call tries again.
     */
    fun setupSmartFlow(force: Boolean) {
        if (!smartFlowConfigured || force) {
            val router = routerFragment
            if (router != null) {
                router.setListener(SmartFlowListener(this))
                val mode = ArticleViewMode.SmartFlow
                router.applyMode(mode, FlowParams(issue))
                router.viewModel.controller = pdfController
                val item = issue!!
                val service = AppComponent2.getInstance().getServiceManager().getByName(item.getServiceName())
                val viewModel = router.viewModel
                val articleLayout = item.articleIndex
                val source = LayoutArticleSource(service, articleLayout)
                val internalListener = router.viewModel.internalListener
                val controller = router.viewModel.controller
                val state = router.viewModel
                viewModel.articleAction = RalraRoLoader(source, internalListener, controller, state, mode, null)
                smartFlowConfigured = true
                return
            }
        }
    }

    /**
     * Hides the controls, then jumps only when the requested page is not already among the
     * displayed tiles. The jump targets the issue's priority page, so the argument decides only
     * whether a jump is needed. The render listener is detached during the jump, which keeps
     * onPageChanged from running as well, and it is restored in finally even when the layout is
     * missing. The same bookkeeping is done here instead: the article text view is refreshed, and
     * media, the title, reading-map tracking and page stats are updated.
     */
    fun onPageSelected(page: Int) {
        hideControls()
        val view = getCurrentRenderView()
        var selectedPage = false
        if (view != null) {
            for (displayPage in view.getDisplayBox().getTiles()) {
                if (displayPage != null) {
                    val pageInfo = displayPage.page
                    if (pageInfo != null && pageInfo.number == page) {
                        selectedPage = true
                        break
                    }
                }
            }
        }
        if (!selectedPage) {
            val listener = renderView!!.getListener()
            renderView!!.setListener(null)
            try {
                val item = issue!!
                currentPage = item.priority
                val articleLayout = item.articleIndex ?: return
                renderView!!.setCurrentPage(articleLayout.getPage(currentPage))
                val router = routerFragment
                if (router != null) {
                    val f = router.topBaseFragment
                    if (f is RalraRoTextViewFragment) {
                        f.refreshContent(true)
                    }
                }
                updateMediaItems()
                pageToolbar!!.updateTitle(!isSinglePageMode())
                trackReadingMap()
                trackPageStats()
            } finally {
                renderView!!.setListener(listener)
            }
        }
        updateNavigationScroll()
    }

    /**
     * Every touch cancels the pending auto-hide. A touch within the top 64 dp disables auto-hide;
     * at a density of 3 that is y ≤ 192 px. The navigation panel is marked as animating during the
     * gesture and snaps to an edge on up or cancel.
     */
    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        MainThread.getHandler().removeCallbacks(hideControlsRunnable)
        if (ev.y <= DisplayUtils.density * 64.0f) {
            autoHideEnabled = false
        }
        val panel = navigationPanel
        if (panel != null) {
            panel.userScrolled = false
            panel.animating = true
            val action = ev.action
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                panel.animating = false
                panel.animateToEdge()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Keeps the navigation panel's drag position in step with the page view. When web pages are
     * enabled, the method only repositions the web overlay. Otherwise it runs only when navigation
     * is allowed and a renderer exists. Autoscroll is off only for an unzoomed double spread on
     * page 1.
     */
    fun updateNavigationScroll() {
        updateDrawerLock()
        if (AppComponent2.getInstance().getAppConfiguration().webPages.enabled) {
            alignLayoutToPage()
            return
        }
        if (navigationPanel != null) {
            if (!isNavigationAllowed()) {
                return
            }
            val view = getCurrentRenderView() ?: return
            val isReadingZoomed = view.isFitToWidth()
            val autoscroll = !(!isReadingZoomed && !view.isSinglePage() && currentPage == 1)
            navigationPanel!!.setAutoScrollEnabled(autoscroll)
            var scrollX = view.x
            val page = currentPage
            // On the first two pages of an unzoomed double spread, the panel position is set
            // absolutely as a fraction of the panel's maximum width. For example, left to right on
            // page 2, with the previous sibling at 300, a gap of 20 and a maximum width of 400,
            // the progress is 280 / 400 = 0.7.
            if ((page == 1 || page == 2) && !view.isSinglePage() && !view.isFitToWidth()) {
                val v: BaseRenderView = view as DoublePageNewspaperView
                if (currentPage == 2) {
                    if (isRightToLeft) {
                        val siblingNextX = v.getSiblingNextX()
                        scrollX = v.getSiblingNextWidth() + siblingNextX
                    } else {
                        scrollX = v.getSiblingPrevX()
                    }
                } else if (currentPage == 1 && isRightToLeft) {
                    scrollX = v.getDisplayBoxXRight()
                }
                if (isRightToLeft) {
                    // Right to left measures from the right edge: the view width minus the
                    // computed x gives the progress fraction.
                    navigationPanel!!.setDragProgress((view.width - scrollX) / drawerNavigationPanel!!.getMaxWidth())
                } else {
                    scrollX -= BaseRenderView.PAGE_GAP.toFloat()
                    val panel = navigationPanel!!
                    panel.setDragProgress(scrollX / panel.getMaxWidth())
                }
                lastScrollX = scrollX
                return
            }
            // On the first relative update there is no previous x, so the previous position is
            // seeded as the gap plus the current x, which makes the first delta equal to minus the
            // gap.
            if (lastScrollX == null) {
                lastScrollX = BaseRenderView.PAGE_GAP + scrollX
            }
            // Relative updates drag by the x change, flipped for right to left. Under autoscroll
            // the delta is forced negative: moving from 100 to 60 or from 100 to 140 both drag by
            // -40.
            val d = (if (isRightToLeft) -1 else 1).toFloat()
            val dx = (scrollX - lastScrollX!!) * d
            val delta = if (autoscroll) -Math.abs(dx) else dx
            navigationPanel!!.dragBy(delta)
            lastScrollX = scrollX
        }
    }

    /**
     * Builds the share arguments for the issue and attaches an article id when one can be found.
     * An inner page with articles uses its first article. The cover, or a page without articles,
     * uses the next page's first article, but only in double-page mode and when a next page
     * exists. For example, on page 1 of a spread the id comes from page 2. Request code 3 brings
     * the result back to onActivityResult.
     */
    fun openShare() {
        val args: Bundle = navigator.createShareBundle(
            issue!!.getTitle(),
            issue!!.getCid(),
            issue!!.getIssueVersion(),
            issue!!.getServiceName(),
            true
        )
        val item = issue!!
        val articleLayout = item.articleIndex
        if (articleLayout != null) {
            val articles = articleLayout.getPage(item.priority)!!.articles
            if (articles != null && articles.size > 0 && issue!!.priority > 1) {
                args.putString("issue_article_id", articles[0].primaryId)
            } else {
                val current = issue!!
                if (current.priority < current.pageCount && !isSinglePageMode()) {
                    val next = issue!!
                    val nextArticles = next.articleIndex.getPage(next.priority + 1)!!.articles
                    if (nextArticles != null && nextArticles.size > 0) {
                        args.putString("issue_article_id", nextArticles[0].primaryId)
                    }
                }
            }
        }
        analyticsTracker.trackNewspaperShare(this, issue!!)
        navigator.openShare(routerFragment, args, 3)
    }

    /**
     * Pushes the article list fragment for the whole issue, identified only by its library id. The
     * router must exist.
     */
    fun openIssueArticles() {
        val router = routerFragment
        val itemId = issue!!.libraryId
        val fragment = RalraRoTextViewFragment()
        val bundle = Bundle()
        bundle.putLong("my_library_item_id", itemId)
        fragment.arguments = bundle
        router!!.pushFragment(fragment)
    }

    /**
     * Re-attaches the tracked media overlays to the content container. During a reload, overlays
     * on the current page are recycled instead, and the set is kept. Otherwise every overlay is
     * re-attached and the set is emptied, so they are no longer tracked.
     */
    fun updateMediaItems() {
        val items = activeMediaItems
        if (items != null && items.size > 0) {
            for (a in activeMediaItems!!) {
                if (isReloading && a.pageNumber == currentPage) {
                    a.recycle()
                    continue
                }
                a.attachTo(contentContainer)
            }
            if (!isReloading) {
                activeMediaItems!!.clear()
            }
        }
    }

    /**
     * Shows the "more" action popup next to the anchor, or next to the drawer panel's more button
     * when no anchor is given. Both hide timers are cancelled first so that the controls stay
     * visible. The popup sits at the anchor's screen position, raised by half its height. Any
     * failure is logged and reported, never thrown.
     */
    fun showActionDialog(
        anchor: View?, smartFlow: Boolean,
        tapLinkAction: Boolean,
        flowShareAction: Boolean
    ) {
        try {
            MainThread.getHandler().removeCallbacks(hideControlsRunnable)
            MainThread.getHandler().removeCallbacks(autoHideRunnable)
            val view = anchor ?: drawerNavigationPanel!!.getMoreView()
            val popupAnchor = IntArray(2)
            view.getLocationOnScreen(popupAnchor)
            actionPopup!!.setListener(object : ActionsCallback() {
                override fun onShare() {
                    openShare()
                }

                // Replaces any open settings menu with a new themed one. A font-size entry comes
                // first when router fragments are open, and addSettingsActions supplies the rest.
                // The menu anchors to the same view as the popup.
                override fun onSettings() {
                    var moreView = anchor
                    try {
                        if (moreView == null) {
                            moreView = drawerNavigationPanel!!.getMoreView()
                        }
                        actionDialog?.dismiss()
                        actionDialog = ThemedPopupMenu.createThemed(this@NewspaperView)
                        val actions = ArrayList<MenuItem2>()
                        val router = routerFragment
                        if (router != null && router.hasFragments()) {
                            actions.add(
                                MenuItem2(
                                    0, R.drawable.am_font, getString(R.string.btn_font_size), null,
                                    ShowOptionsDialogListener(this@NewspaperView)
                                )
                            )
                        }
                        addSettingsActions(actionDialog, actions)
                        actionDialog!!.setAdapter(MenuAdapter(this@NewspaperView, actions))
                        val popup = actionDialog!!
                        popup.anchorView = moreView
                        popup.show()
                    } catch (t: Throwable) {
                        Logger.log(t)
                        errorReporter.report(Throwable("NewspaperView.showActionDialog failed. " + t.message))
                    }
                }
            })
            actionPopup!!.attachTo(null)
            actionPopup!!.getConfig().callAction = false
            actionPopup!!.updateLayout(
                popupAnchor[0], popupAnchor[1] - view.height / 2,
                currentPage, smartFlow, tapLinkAction, flowShareAction
            )
        } catch (t2: Throwable) {
            Logger.log(t2)
            errorReporter.report(Throwable("NewspaperView.showActionDialog failed. " + t2.message))
        }
    }

    /**
     * With a null article, a router and a tablet, opens the article list for the current page.
     * When that page has no articles, it searches outward for the nearest page that does. On
     * phones a null article simply pushes the list. A given article is opened in text view with
     * the controls shown. Auto-hide is then disabled and the open is tracked. Failures are
     * reported twice: raw, and with the first stack frame, the issue and the article title.
     */
    fun openArticle(a: Article?) {
        val item = issue
        if (item != null && item.articleIndex != null) {
            articleOpenedZoomed = renderView!!.isFitToWidth()
            var element: StackTraceElement? = null
            try {
                if (routerFragment != null && a == null) {
                    if (DisplayUtils.isTablet()) {
                        val pagesCount = issue!!.articleIndex.getPages(false)!!.size
                        if (!openPageArticles(currentPage)) {
                            if (pagesCount <= 0) {
                                return
                            }
                            // Look for the nearest page with articles, going backwards and forwards at once
                            var back = currentPage - 1
                            var forward = currentPage + 1
                            while ((back > 0 || forward <= pagesCount)
                                && (back <= 0 || !openPageArticles(back))
                                && (forward > pagesCount || !openPageArticles(forward))
                            ) {
                                back--
                                forward++
                            }
                        }
                    } else {
                        openIssueArticles()
                        val f = routerFragment!!.topBaseFragment
                        if (f is RalraRoTextViewFragment) {
                            f.refreshContent(true)
                        }
                    }
                } else {
                    setControlsVisible(true)
                    val router = routerFragment!!
                    router.openArticleDetails(router, a!!, null, ArticleViewMode.TextView)
                }
                autoHideEnabled = false
                if (a != null) {
                    analyticsTracker.trackArticleOpened(this, a)
                } else {
                    analyticsTracker.trackNewspaperView(this, issue!!)
                }
            } catch (t: Throwable) {
                Logger.log(t)
                errorReporter.report(t)
                if (t.stackTrace.isNotEmpty()) {
                    element = t.stackTrace[0]
                }
                val s = if (element != null) element.fileName + ":" + element.lineNumber else "null"
                val name = if (a != null && a.getTitle(true) != null) a.getTitle(true).text else "null"
                errorReporter.report(
                    RuntimeException(t.toString() + " at " + s + " newspaper " + issue + " Article=" + name)
                )
            }
        }
    }

    /**
     * Pauses the reading-map event, rebinds the action popup to the linked article and the current
     * priority page, and opens the article. This happens only while the activity is not finishing
     * and the popup exists.
     */
    fun onArticleLink(link: Article?) {
        if (!isFinishing) {
            readingMapTracker!!.pauseEvent()
            if (this.actionPopup != null) {
                val articleLayoutPageNumber = issue!!.priority
                if (!isFinishing) {
                    val popup = this.actionPopup
                    popup?.setListener(ArticleActionsListener(this, link, articleLayoutPageNumber))
                }
                navigator.openArticle(routerFragment, link)
            }
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class
    )
    /**
     * Handles a tapped media overlay by type. Audio and video are embedded in the content
     * container. Image galleries open as a fragment on the router. Web-view links go to the
     * external viewer with the link extended by cid and issue date. Any other type is ignored.
     */
    fun onMediaLink(overlay: MediaItem) {
        when (overlay.mediaType) {
            AdItem.MediaType.video, AdItem.MediaType.youtube, AdItem.MediaType.audio -> {
                // Schedules a media runnable on the navigation panel after 500 ms and hides the
                // controls. The overlay is tagged with the current page and with the issue date in
                // yyyyMMdd format (US locale), the slug and the page, for playback tracking.
                val panel: View? = navigationPanel
                panel?.postDelayed(MediaLinkRunnable(this, 1), 500L)
                hideControls()
                if (activeMediaItems == null) {
                    activeMediaItems = HashSet()
                }
                val v = overlay as VideoOverlay
                v.pageNumber = currentPage
                v.videoData = RichMediaVideoData(
                    issue!!.getIssueDateString("yyyyMMdd", java.util.Locale.US),
                    issue!!.getMetadata().getSlug(),
                    currentPage.toString()
                )
                val container = contentContainer!!
                // An overlay is attached only once. Its player is created on first use and kept on
                // the overlay. It is inserted at index 1 so that it sits above the first child of
                // the container.
                if (!v.attached) {
                    // YouTube plays in a web view and always full screen. Other kinds use the
                    // native player, sized to the overlay, and full screen when it is too small.
                    if (v.mediaType != AdItem.MediaType.youtube) {
                        if (v.videoView == null) {
                            val videoView = VideoView(this, v.tooSmall, v.mediaType == AdItem.MediaType.audio, v.detachCallback, v.videoData)
                            v.videoView = videoView
                            val size = v.layoutRect
                            videoView.layoutParams = ViewGroup.MarginLayoutParams(size.width, size.height)
                        }
                    } else if (v.videoView == null) {
                        v.tooSmall = true
                        v.videoView = VideoWebView(this, container, v.clipRect, v.tooSmall, v.detachCallback, v.videoData)
                    }
                    v.videoView.setBounds(v.clipRect)
                    container.addView(v.videoView, 1)
                    v.videoView.setVideoUrl(v.videoUrl)
                    v.attached = true
                }
                activeMediaItems!!.add(overlay)
            }
            AdItem.MediaType.imageGallery -> {
                val resourceIds = overlay.galleryLinks
                // A null or empty gallery list does nothing. Otherwise the gallery receives the
                // same date, slug and page tags as video, plus the resource ids.
                if (resourceIds != null && !resourceIds.isEmpty()) {
                    val panel: View? = navigationPanel
                    panel?.postDelayed(MediaLinkRunnable(this, 1), 500L)
                    val issueDate = issue!!.getIssueDateString("yyyyMMdd", java.util.Locale.US)
                    val issueSlug = issue!!.getMetadata().getSlug()
                    val issuePage = currentPage.toString()
                    val fragment: Fragment = ReaderActivity()
                    val bundle = bundleOf(
                        "NEWSPAPER_DATE" to issueDate, "NEWSPAPER_SLUG" to issueSlug,
                        "NEWSPAPER_PAGE" to issuePage
                    )
                    bundle.putStringArrayList("resource_ids", resourceIds)
                    fragment.arguments = bundle
                    routerFragment!!.addFragment(fragment)
                }
            }
            AdItem.MediaType.webView -> navigator.launchExternalWebViewer(
                this,
                AppComponent2.getInstance().richMediaLinkExtender.extendRichMediaLink(overlay.webViewUrl, issue!!.getCid(), issue!!.getIssueDate())
            )
            else -> {
            }
        }
    }

    /**
     * Tablets hide the side panel, and phones close the drawer. On phones the drawer layout must
     * exist.
     */
    fun closeNavigation() {
        if (DisplayUtils.isTablet()) {
            navigationPanel?.hide()
        } else {
            drawerLayout!!.closeDrawers()
        }
    }

    /**
     * Only acts in full-screen mode. It applies one of two fixed flag sets for visible and hidden
     * bars, and each set differs between tablets and phones.
     */
    fun showSystemToolbar(visible: Boolean) {
        println(">>> showSystemToolbar:  $visible")
        if (settings.fullScreen) {
            if (visible) {
                val uiFlags = if (!DisplayUtils.isTablet()) 9728 else 1536
                window.decorView.systemUiVisibility = uiFlags
            } else {
                val uiFlags = if (!DisplayUtils.isTablet()) 13830 else 5638
                window.decorView.systemUiVisibility = uiFlags
            }
        }
    }

    /**
     * Switches to the double-page renderer. The fit-to-width state is kept first, and the switcher
     * flips when a single page is showing. currentPage is rounded down to the left page of its
     * spread: 5 becomes 4, 4 stays 4 and 1 stays 1. The page is then set, clamped to at least 1,
     * and the kept state is restored.
     */
    fun showDoublePage() {
        if (!isFinishing && pageSwitcher != null) {
            pageToolbar!!.setDoublePage(true)
            var s: BaseRenderView.RenderState? = null
            val view = getCurrentRenderView()
            if (view != null) {
                if (view.isFitToWidth()) {
                    s = view.getRenderViewState()
                }
                if (view.isSinglePage()) {
                    renderView?.clearCachedPages()
                    pageSwitcher!!.showNext()
                }
            }
            setupRenderView()
            var page = currentPage
            if (page > 1) {
                page = page / 2 * 2
            }
            currentPage = page
            val articleLayout = issue!!.articleIndex
            if (articleLayout != null) {
                renderView!!.setCurrentPage(articleLayout.getPage(Math.max(page, 1)))
                if (s != null) {
                    renderView!!.restoreRenderState(s)
                }
            }
        }
    }

    /**
     * Results go to the top fragment, the router and the action popup first. Request 1 with result
     * 1 passes the result on and finishes. Request 1 with result 0 returns to the page reported in
     * the data. Request 3 with result 3 opens the article chosen on the share screen. Request 511
     * with RESULT_OK finishes. Other combinations fall through to the superclass.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val topFragment = getTopFragment()
        topFragment?.onActivityResult(requestCode, resultCode, data)
        routerFragment?.onActivityResult(requestCode, resultCode, data)
        val popup = this.actionPopup
        popup?.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 1) {
            if (requestCode != 3) {
                if (requestCode == 511 && resultCode == RESULT_OK) {
                    finish()
                }
            } else if (resultCode == 3) {
                val articleLayout = issue!!.articleIndex
                if (articleLayout != null) {
                    // The returned article id is looked up in the layout. With router fragments
                    // open, it opens as an article; otherwise the view jumps to its page and
                    // highlights it.
                    val article = articleLayout.findArticle(data!!.getStringExtra("article_id"))
                    if (article != null) {
                        val router = routerFragment
                        if (router != null && router.hasFragments()) {
                            openArticle(article)
                        } else {
                            renderView!!.setCurrentPage(article.page)
                            renderView!!.showArticle(article)
                        }
                    }
                }
            }
        } else if (resultCode != 0) {
            if (resultCode == 1) {
                setResult(resultCode)
                finish()
                return
            }
        } else {
            if (data != null) {
                // The returned page is rounded to the left page of a spread in double-page mode: 7
                // becomes 6 and 1 stays 1. The issue's priority is updated only when the page
                // actually changed.
                var page = data.getIntExtra("page_number", currentPage)
                if (page > 1 && !isSinglePageMode()) {
                    page -= page % 2
                }
                if (page != currentPage) {
                    currentPage = page
                    issue!!.setPriority(page)
                }
            }
            val info = getCurrentPageInfo()
            // A page that cannot be resolved finishes the activity rather than leaving an empty
            // view.
            if (info == null) {
                finish()
                return
            }
            renderView!!.setCurrentPage(info)
            // If the new-article-view setting changed while the other screen was open, the
            // activity is recreated. The article id travels through the companion field because
            // the instance is replaced. Otherwise the requested article is opened after a short
            // delay.
            if (startedWithFlag != settings.isNewArticleView()) {
                if (data != null) {
                    pendingArticleId = data.getStringExtra("com.evsanor.pressreader.android.ArticleId")
                }
                recreate()
            } else if (data != null && data.hasExtra("com.evsanor.pressreader.android.ArticleId")) {
                openArticleDelayed(
                    issue!!.articleIndex.findArticle(data.getStringExtra("com.evsanor.pressreader.android.ArticleId")),
                    true
                )
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back first goes to the router. With one fragment on the stack the router handles it, and the
     * controls are refreshed. With none on the stack, or when the router declines, it closes an
     * open drawer, or collapses a locked page slider, or, with no router fragments, dismisses a
     * media overlay. Only when none of these applies does it fall through to the superclass. An
     * IllegalStateException from the superclass is logged. The controls and the navigation scroll
     * are refreshed afterwards unless the activity is finishing.
     */
    final override fun onBackPressed() {
        try {
            val stackSize = routerFragment!!.getFragmentCount()
            var activityShutdownNeed = true
            if (stackSize == 1) {
                if (routerFragment!!.handleBack()) {
                    updateControls()
                }
            } else if (routerFragment!!.getFragmentCount() <= 1 || !routerFragment!!.handleBack()) {
                val drawer = this.drawerLayout!!
                if (drawer.isDrawerOpen(if (isRightToLeft) Gravity.RIGHT else Gravity.LEFT)) {
                    this.drawerLayout!!.closeDrawers()
                } else {
                    val slider = pageSlider
                    if (slider != null && slider.controller.locked) {
                        if (settings.fullScreen) {
                            hideControls()
                        }
                        pageSlider!!.setExpanded(false)
                    } else {
                        val router = routerFragment
                        if (router == null || !router.hasFragments()) {
                            val items = activeMediaItems
                            if (items != null && items.size > 0) {
                                val itr = activeMediaItems!!.iterator()
                                while (itr.hasNext()) {
                                    // Every overlay that reports needsView is dropped. Dropping at
                                    // least one overlay consumes the back press, so the activity
                                    // stays open.
                                    if (itr.next().needsView(contentContainer)) {
                                        itr.remove()
                                        activityShutdownNeed = false
                                    }
                                }
                                if (activityShutdownNeed) {
                                    try {
                                        super.onBackPressed()
                                    } catch (e: IllegalStateException) {
                                        Logger.log(e)
                                    }
                                }
                            } else {
                                try {
                                    super.onBackPressed()
                                } catch (e: IllegalStateException) {
                                    Logger.log(e)
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            if (!isFinishing) {
                updateControls()
                updateNavigationScroll()
            }
        }
    }

    /**
     * Forwards the new configuration to each controller fragment. An open article details screen
     * is popped and reopened with the same article so that it rebuilds for the new configuration.
     * Page mode and navigation are refreshed once, after the renderer's next layout pass; the
     * listener removes itself on that pass.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (f in routerFragment!!.childFragments) {
            if (f is BaseController) {
                f.onConfigurationChanged(newConfig)
            }
        }
        val f = getTopFragment()
        if (f is ArticleDetailsFragment) {
            val router = routerFragment
            if (router != null) {
                router.popTopFragment()
                val a: Article? = f.article
                if (a != null) {
                    routerFragment!!.openArticleDetails(null, a, null, null)
                }
            }
        }
        renderView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val view: View? = renderView
                if (view != null) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    refreshAfterLayout(this@NewspaperView)
                }
            }
        })
    }

    /**
     * Resolves the issue, secures the window if needed, and builds the views and panels. It starts
     * the background lookups, creates the PDF controller, and then prepares the renderer and loads
     * the layout. If no issue can be resolved, it finishes immediately through
     * closeWithMissingFiles.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = AppBootstrap.instance!!.appComponent
        val config = component.coreComponent.appConfig()
        Objects.requireNonNull(config, "Cannot return null from a non-@Nullable component method")
        appConfig = config
        // Takes over an article id stashed before a recreate() and clears the static field so that
        // it is used only once.
        savedArticleId = pendingArticleId
        pendingArticleId = null
        val extras = intent.extras
        val paramItem: LibraryItem?
        if (extras == null && savedInstanceState != null && savedInstanceState.getString("current_issue_id") != null) {
            paramItem = issueRepository.findItemById(savedInstanceState.getString("current_issue_id"))
        } else if (extras != null && extras.containsKey("issue_id")) {
            paramItem = issueRepository.findItemById(extras.getString("issue_id"))
        } else if (extras != null && extras.containsKey("issue_folder")) {
            val folderItem = QueuedIssue(extras.getString("issue_folder"), extras.getLong("issue_mid"))
            folderItem.password = extras.getString("issue_password")
            paramItem = folderItem
        } else {
            paramItem = null
        }
        if (paramItem == null) {
            closeWithMissingFiles()
            return
        }
        this.issue = paramItem
        // The repository copy's open count goes up here and down again in onDestroy. That count
        // decides when the layout may be released.
        val openedIssue = issueRepository.findItemById(paramItem.getIssueId())
        if (openedIssue != null) {
            openedIssue.openCount++
        }
        // When the "screen_lock" preference is on (it defaults to on), the issue's own secure flag
        // decides: any non-zero value is secure. When the issue has no flag, the configured list
        // of secure cids decides. FLAG_SECURE is cleared in every other case.
        if (settings.prefs.getBoolean("screen_lock", true)) {
            val lockIssue = issue!!
            val secureFlag = lockIssue.secureFlag
            val secure = if (secureFlag == null) {
                AppComponent2.getInstance().getAppConfiguration().features.secureCids.contains(lockIssue.getCid())
            } else {
                secureFlag != 0
            }
            if (secure) {
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        val forest = Logger.forest
        forest.tag("NewspaperView").log(
            StringBuilder("Issue=").append(issue!!.getIssueId())
                .append(" Title=").append(issue!!.getTitle()).toString()
        )
        applyTheme()
        setContentView(R.layout.newspaper_view)
        // The router is the fragment inside the dialog container view, so the layout must be set
        // before this lookup.
        val router = (findViewById<View>(R.id.dialog_fragment_container) as FragmentContainerView)
            .getFragment<Fragment>() as FlowRouterFragment
        routerFragment = router
        // When a gallery fragment detaches, the navigation scroll is recomputed, because an open
        // gallery changes the result of isNavigationAllowed.
        router.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(@NonNull manager: FragmentManager, @NonNull fragment: Fragment) {
                if (fragment is ReaderActivity) {
                    updateNavigationScroll()
                }
            }
        }, false)
        // Key name to key code mapping, read from the file given by the caller
        if (extras != null && extras.containsKey("key_codes_file_path")) {
            // The file is read only when it exists and is not empty. Otherwise the current mapping
            // is left as it is.
            val languageKeyCodeFile = File(extras.getString("key_codes_file_path"))
            if (languageKeyCodeFile.exists() && languageKeyCodeFile.length() > 0L) {
                var reader: BufferedReader? = null
                try {
                    val bufferedReader = BufferedReader(FileReader(languageKeyCodeFile))
                    reader = bufferedReader
                    val keyCodes = KeyCodeMapping.codes
                    // The shared map is cleared and refilled under its own lock, so other readers
                    // never see a half-built mapping.
                    synchronized(keyCodes) {
                        keyCodes.clear()
                        var line: String? = bufferedReader.readLine()
                        while (line != null) {
                            // For example, "KEYCODE_ENTER = 66;" loses its semicolon, splits on
                            // "=" into a name and "66", and maps 66 to the Android code for
                            // KEYCODE_ENTER. Lines without exactly one "=", and names Android does
                            // not know, are skipped. A right side that is not a number throws,
                            // which stops the read, and entries already added stay.
                            val rawData = line.replace(";", "").trim { it <= ' ' }
                                .split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (rawData.size == 2) {
                                val keyCode = KeyEvent.keyCodeFromString(rawData[0].trim { it <= ' ' })
                                if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
                                    KeyCodeMapping.codes.put(rawData[1].trim { it <= ' ' }.toInt(), keyCode)
                                }
                            }
                            line = bufferedReader.readLine()
                        }
                    }
                } catch (t: Throwable) {
                    Logger.log(t)
                } finally {
                    StreamUtils.closeQuietly(reader)
                }
            }
        }
        this.drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        // Issue-open tracking runs on the IO scheduler. Its result is ignored and errors are
        // logged. The subscription belongs to the activity-lifetime group.
        val analyticsTask = IssueOpenTrackingCallable(this)
        val io = Schedulers.io()
        val analyticsSingle = SingleFromCallable(analyticsTask).subscribeOn(io).observeOn(AndroidSchedulers.mainThread())
        val analyticsObserver = ConsumerSingleObserver<Unit>(Functions.emptyConsumer(), ErrorLogConsumer.DEFAULT)
        analyticsSingle.subscribe(analyticsObserver)
        disposables.add(analyticsObserver)
        // Announces on the event bus that this issue is now open.
        EventBus.instance.post(LibraryItemState(issue!!, LibraryItemState.LibraryItemType.IS_OPENED))
        issueTitle = issue!!.getTitle()
        // A "my_library_text" extra replaces the issue title in the toolbar.
        if (extras != null && extras.containsKey("my_library_text")) {
            issueTitle = extras.getString("my_library_text")
            supportActionBar!!.setDisplayShowTitleEnabled(true)
        }
        // The reader starts on the issue's saved priority page.
        currentPage = issue!!.priority
        // The action popup is built for this issue and its service. The pageViewing and showClose
        // options configure it for the page view.
        val builder = ActionsBuilder(this)
        val builderItem = issue
        builder.publication = builderItem
        if (builderItem != null) {
            builder.service = AppComponent2.getInstance().getServiceManager().getByName(builderItem.getServiceName())
        }
        actionPopup = builder.create()
        actionPopup!!.getConfig().pageViewing = true
        actionPopup!!.getConfig().showClose = false
        // Marks the issue as read in the background, ignoring the result and logging errors
        // through the secondary consumer.
        val viewedTask = MarkReadCallable(this)
        val viewedSingle = SingleFromCallable(viewedTask).subscribeOn(io)
        val viewedObserver = ConsumerSingleObserver(UnitConsumer.IGNORE_UNIT, ErrorLogConsumer.SECONDARY)
        viewedSingle.subscribe(viewedObserver)
        disposables.add(viewedObserver)
        pageToolbar = findViewById<View>(R.id.pageViewToolbar) as PageViewToolbar
        windowContainer = findViewById<View>(R.id.newspaperview_window) as ViewGroup
        contentContainer = findViewById<View>(R.id.newspaperview_window_content) as ViewGroup
        pageSwitcher = findViewById<View>(R.id.newspaper_view_switcher) as ViewSwitcher
        downloadProgressBar = findViewById<View>(R.id.progressBarDownload) as ProgressBar
        progressView = findViewById(com.facebook.login.R.id.progress_bar)
        pageSlider = findViewById<View>(R.id.pageSlider) as PageSliderView
        pageSliderCompact = findViewById<View>(R.id.pageSliderCompact) as PageSliderCompact
        favouriteButton = findViewById<View>(R.id.favourite) as ImageView
        // The slider container gains the bottom inset on top of its existing padding, so it clears
        // the system navigation area.
        findViewById<View>(R.id.rlSliderContainer).let { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom + ViewGeometry.getBottomInset()) }
        pageToolbar!!.setItem(issue)
        val actionBarToolbar = findViewById<View>(R.id.toolbar) as Toolbar
        delegate.setSupportActionBar(actionBarToolbar)
        inputMethodManager = getSystemService("input_method") as InputMethodManager
        // The drawer copy of the navigation panel is always created. It is placed in a drawer
        // below only on tablets with the panel enabled.
        val drawerPanel = NewspaperViewNavigationInDrawerPanel(contentContainer!!.context, null)
        drawerNavigationPanel = drawerPanel
        drawerPanel.setItem(issue)
        // Document items get no navigation panel, tooltip, favourites or calendars; their bottom
        // navigation is collapsed instead.
        if (issue !is DocumentItem) {
            val viewStub = findViewById<View>(R.id.viewStubNavigationPanel) as ViewStub
            viewStub.layoutParams.width = getNavigationPanelWidth()
            // On tablets with the panel enabled, the stub is inflated as a side panel (gravity
            // right for right-to-left issues). The drawer copy is wrapped in a container and
            // docked left or right to match the reading direction.
            if (DisplayUtils.isTablet()) {
                if (AppComponent2.getInstance().getAppConfiguration().newspaperView.navigationPanelEnabled) {
                    val panel = viewStub.inflate() as NewspaperViewNavigationPanel
                    navigationPanel = panel
                    (panel.layoutParams as CoordinatorLayout.LayoutParams).gravity =
                        if (DisplayUtils.isTablet() && issue!!.isRightToLeft) Gravity.RIGHT else Gravity.NO_GRAVITY
                    val drawerRightToLeft = issue!!.isRightToLeft
                    val container = FrameLayout(this.drawerLayout!!.context)
                    drawerContainer = container
                    container.setBackgroundResource(R.color.colorSecondary)
                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    params.gravity = Gravity.LEFT
                    this.drawerLayout!!.addView(drawerContainer, params)
                    this.drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    (drawerContainer!!.layoutParams as DrawerLayout.LayoutParams).gravity =
                        if (!drawerRightToLeft) Gravity.LEFT else Gravity.RIGHT
                    drawerContainer!!.addView(drawerNavigationPanel)
                    this.drawerLayout!!.addDrawerListener(DrawerSlideListener())
                } else {
                    pageToolbar!!.collapseNavigation()
                }
            }
            tooltip = HighlightTooltipController(this, this, LayoutInflater.from(this).inflate(R.layout.tooltip_newspaper, null))
            // Looks up the catalog entry for the cid. FavoriteStateUpdater receives a found entry,
            // and NewspaperLoadConsumer handles errors.
            val newspaperSingle = catalogRepository.findAsync(issue!!.getCid())
                .observeOn(AndroidSchedulers.mainThread())
            val newspaperObserver = ConsumerSingleObserver(FavoriteStateUpdater(this), NewspaperLoadConsumer(this, 0))
            newspaperSingle.subscribe(newspaperObserver)
            disposables.add(newspaperObserver)
            // Favourite toggles are saved only after 500 ms without another toggle, so four quick
            // taps cause a single setFavorite call with the final state. The saves run with
            // unbounded concurrency and results are ignored.
            val debounced = doublePageFlow.debounce(500L, TimeUnit.MILLISECONDS)
            val saver = RxFunction<Boolean, SingleSource<Boolean>> { favorite ->
                SingleFromCallable { catalogRepository.setFavorite(issue!!.getCid(), builder.service!!, favorite) }
            }
            // Int.MAX_VALUE always passes this positivity check.
            ObjectHelper.verifyPositive(Int.MAX_VALUE, "maxConcurrency")
            disposables.add(
                FlowableFlatMapSingle(debounced, saver, false, Int.MAX_VALUE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UnitConsumer.IGNORE_UNIT, ErrorLoggingConsumer(this))
            )
            // Refresh events from the event bus are handled on the main thread for the activity's
            // lifetime.
            disposables.add(
                EventBus.instance.ofType(RefreshEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RefreshEventConsumer(this, 4))
            )
            navigationPanel?.setItem(issue)
            // Both calendars share calendarListener and start loading issue dates through the same
            // selection tracker.
            drawerNavigationPanel!!.getCalendarView().listener = calendarListener
            navigationPanel?.getCalendarView()?.listener = calendarListener
            drawerNavigationPanel!!.loadIssueDates(selectionTracker)
            navigationPanel?.loadIssueDates(selectionTracker)
            val button = favouriteButton
            if (button != null) {
                // The favourite button shows only when favourites are enabled in the config and
                // the service manager returns an empty list.
                if (appConfig!!.features.favoritesEnabled && (serviceManager.getAll() as ArrayList<*>).isEmpty()) {
                    button.visibility = View.VISIBLE
                } else {
                    button.visibility = View.GONE
                }
            }
            this.drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        } else {
            pageToolbar!!.collapseNavigation()
        }
        setControlsVisible(true)
        // A PDF controller is created only when PDF rendering is supported. If it is invalid, the
        // user can re-download the issue or continue reading.
        if (pdfController == null && PdfDocument.isPDFSupported()) {
            val controller = PdfDocumentController(issue!!, true)
            pdfController = controller
            if (!controller.isValid()) {
                val alert = AlertDialog.Builder(this)
                alert.setMessage(R.string.redownload_issue)
                alert.setPositiveButton(R.string.redownload, RedownloadListener(this))
                alert.setNegativeButton(R.string.continue_reading, DismissListener.INSTANCE)
                alert.show()
            }
        }
        // The reading direction must be known before setupRenderView, which passes it to the
        // renderer.
        isRightToLeft = issue!!.isRightToLeft
        if (DisplayUtils.isTablet()) {
            Objects.requireNonNull(routerFragment)
        }
        // The renderer is set up before the layout load starts, so the load result finds a
        // configured view. Focus goes to the current renderer so that it receives key events.
        setupRenderView()
        loadLayout(false)
        getCurrentRenderView()!!.requestFocus(View.FOCUS_DOWN)
        setTitle(issueTitle)
        updateControls()
        pageToolbar!!.setDoublePageVisibility(resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT)
        // The action bar is hidden because the page toolbar replaces it. Any notification whose id
        // is the hash of the issue id is then cancelled.
        supportActionBar!!.hide()
        (applicationContext.getSystemService("notification") as NotificationManager).cancel(issue!!.getIssueId().hashCode())
    }

    /**
     * Disposes the openers, the caches and every subscription group, and cancels pending hide and
     * tooltip callbacks. The open counts are decremented and the layout is released when no copy
     * remains open. The PDF controller and the popup are released, and listeners are detached from
     * the renderer. FLAG_SECURE is cleared before the superclass finishes destruction.
     */
    final override fun onDestroy() {
        NewspaperOpener.disposeAll()
        selectionTracker.clearCache()
        pageDisposables.clear()
        disposables.clear()
        MainThread.getHandler().removeCallbacks(hideControlsRunnable)
        val tip = tooltip
        if (tip != null) {
            MainThread.getHandler().removeCallbacks(tip.showRunnable)
        }
        val item = issue
        if (item != null) {
            val loadedIssue = issueRepository.findItemById(item.getIssueId())
            if (loadedIssue != null) {
                loadedIssue.openCount--
            }
            val current = issue!!
            // The held item and the repository copy can be different objects, for example a
            // QueuedIssue, so each one drops its layout only when its own open count is zero or
            // below.
            if (current.openCount <= 0) {
                current.articleIndex = null
            }
            val cachedIssue = issueRepository.findItemById(current.getIssueId())
            if (cachedIssue != null && cachedIssue.openCount <= 0) {
                cachedIssue.articleIndex = null
            }
        }
        val controller = pdfController
        if (controller != null) {
            controller.release()
            pdfController = null
        }
        val popup = this.actionPopup
        if (popup != null) {
            popup.dismiss2()
            this.actionPopup = null
        }
        val view = renderView
        if (view != null) {
            view.clearCachedPages()
            view.setOnTouchListener(null)
            view.setListener(null)
        }
        renderView = null
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDestroy()
    }

    /**
     * Undoes what onResume set up: the resumed-scope subscriptions, the group watcher, the
     * issue-update listener, the active reading-map event and both sliders' subscriptions.
     */
    final override fun onPause() {
        resumeDisposables.clear()
        val watcher = groupItemWatcher
        if (watcher != null) {
            watcher.release()
            groupItemWatcher = null
        }
        IssueUpdates.listeners.remove(resumeListener)
        readingMapTracker!!.pauseEvent()
        val slider = pageSlider
        if (slider != null) {
            slider.getPageSliderController().disposables.clear()
        }
        val compactSlider: PageSliderView? = pageSliderCompact
        if (compactSlider != null) {
            compactSlider.getPageSliderController().disposables.clear()
        }
        super.onPause()
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        @NonNull permissions: Array<String>,
        @NonNull grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val top = getTopFragment()
        top?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Finishes when there is no issue. A download is started, after the Wi-Fi check, only when the
     * issue is neither loaded nor already downloading. The issue-update listener, the content-type
     * and download event subscriptions and a fresh group watcher are registered for the resumed
     * period. The sliders reload their pages, the controls hide if media is playing, and the web
     * overlay is realigned when web pages are enabled.
     */
    final override fun onResume() {
        super.onResume()
        resumeDisposables.clear()
        val item = issue
        if (item == null) {
            closeWithMissingFiles()
            return
        }
        if (!item.isLoaded && !issue!!.isDownloadInProgress()) {
            runAfterWifiCheck(DownloadStartedRunnable(this, 0), issue)
        }
        IssueUpdates.listeners.add(resumeListener)
        readingMapTracker!!.resumeEvent()
        resumeDisposables.add(
            EventBus.instance.ofType(ContentTypes::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PageViewEventConsumer(this, 0))
        )
        resumeDisposables.add(DownloadEvent.observe().subscribe(ActionConsumer(this, 0)))
        updateDownloadProgress()
        if (issue != null) {
            val watcher = NewspaperOpener2(this)
            groupItemWatcher = watcher
            watcher.cacheReply(hostCallbacks.getMyLibraryGroupItem(), hostCallbacks)
            // The first open of a new issue marks it as opened and resets the shared download
            // progress to 0.
            if (!issue!!.isOpened && issue!!.isNew) {
                issue!!.markOpened()
                DownloadTask.progress = 0
            }
        }
        val slider = pageSlider
        if (slider != null) {
            slider.reloadPages()
        }
        val compactSlider: PageSliderView? = pageSliderCompact
        if (compactSlider != null) {
            compactSlider.reloadPages()
        }
        if (isMediaPlaying()) {
            hideControls()
        }
        if (AppComponent2.getInstance().getAppConfiguration().webPages.enabled) {
            alignLayoutToPage()
        }
    }

    /**
     * Only the issue id is saved. onCreate reads it back only when the relaunch carries no intent
     * extras.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_issue_id", issue!!.getIssueId())
    }

    /**
     * The reading-map tracker is created here, as a document session or a pages session, so every
     * method that dereferences it relies on the activity having started. The display rotation is
     * recorded before the orientation listener starts.
     */
    final override fun onStart() {
        super.onStart()
        readingMapTracker = ViewTracker(
            if (issue is DocumentItem) ReadingSession("Document", 5) else ReadingSession("Pages", 0),
            AppComponent2.getInstance().getStatisticsSubmitter()
        )
        initialOrientation = (getSystemService("window") as WindowManager).defaultDisplay.orientation
        val listener = OrientationChangeListener(this, this)
        orientationListener = listener
        listener.enable()
    }

    /**
     * Flushes reading data, stops the orientation listener, and drops all pending uiHandler work,
     * including the delayed page-viewed notification.
     */
    final override fun onStop() {
        super.onStop()
        readingMapTracker?.flush()
        val listener: OrientationEventListener? = this.orientationListener
        if (listener != null) {
            listener.disable()
            this.orientationListener = null
        }
        uiHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Switches to the single-page renderer, flipping the switcher only when the current child is
     * not a single-page view. It keeps the fit-to-width state when there is one. Without a kept
     * state, or without a page in it, a new state is built for currentPage, clamped to at least 1.
     * currentPage then takes that state's page number, so a spread on page 4 stays on page 4.
     */
    fun showSinglePage() {
        if (isFinishing) {
            return
        }
        pageToolbar!!.setDoublePage(false)
        var s: BaseRenderView.RenderState? = null
        if (pageSwitcher != null) {
            val view = getCurrentRenderView()
            if (view != null && view.isFitToWidth()) {
                s = view.getRenderViewState()
            }
            if (view !is SinglePageNewspaperView) {
                renderView?.clearCachedPages()
                pageSwitcher!!.showNext()
            }
        } else {
            val view = renderView
            if (view != null && view.isFitToWidth()) {
                s = view.getRenderViewState()
            }
        }
        setupRenderView()
        val articleLayout = issue!!.articleIndex
        if (articleLayout != null) {
            if (s == null || s.page == null) {
                s = BaseRenderView.RenderState()
                s.page = articleLayout.getPage(Math.max(currentPage, 1))
            }
            val page = s.page
            if (page != null) {
                currentPage = page.number
            }
            renderView!!.setCurrentPage(page)
            renderView!!.restoreRenderState(s)
        }
    }

    /**
     * System bars follow the requested state only when no router fragment is open; with fragments
     * open they are always shown. The top toolbar follows the request. On tablets, showing the
     * controls restarts a three-second hide timer. A locked page slider keeps the page toolbar
     * invisible even when showing was requested. The compact slider then updates its own
     * visibility.
     */
    fun setControlsVisible(show: Boolean) {
        var visible = show
        val router = routerFragment
        if (router != null && !router.hasFragments()) {
            showSystemToolbar(visible)
        } else {
            showSystemToolbar(true)
        }
        val toolbarView: View = toolbar!!
        toolbarView.visibility = if (visible) View.VISIBLE else View.GONE
        if (!settings.showHighlightFullScreen) {
            val view: View? = renderView
            view?.postInvalidate()
        }
        MainThread.getHandler().removeCallbacks(hideControlsRunnable)
        if (DisplayUtils.isTablet() && visible) {
            MainThread.getHandler().postDelayed(hideControlsRunnable, 3000L)
        }
        val slider = pageSlider
        if (slider != null && slider.controller.locked) {
            visible = false
        }
        val pageToolbarView: View? = this.pageToolbar
        pageToolbarView?.visibility = if (!visible) View.INVISIBLE else View.VISIBLE
        val compactSlider: PageSliderView? = pageSliderCompact
        compactSlider?.updateVisibility()
    }

    /**
     * Returns true and opens the issue's article list only when this page exists and has at least
     * one article. The list is for the whole issue; the page number decides only whether it opens.
     */
    fun openPageArticles(page: Int): Boolean {
        if (issue!!.articleIndex.getPage(page) != null
            && issue!!.articleIndex.getPage(page)!!.articles != null
            && issue!!.articleIndex.getPage(page)!!.articles.size > 0
        ) {
            openIssueArticles()
            return true
        }
        return false
    }

    /**
     * Refreshes the toolbars and panels for the current state. The menu is enabled only when no
     * router fragment is open. For non-document items this also updates the favourite icon, both
     * navigation panels and the drawer lock. The top bar shows only when navigation is allowed and
     * no fragment is open, and navigation is closed when it is not allowed.
     */
    fun updateControls() {
        val router = routerFragment
        val menuEnabled = !(router != null && router.hasFragments())
        if (issue !is DocumentItem) {
            val button = favouriteButton
            if (button != null) {
                val item = catalogItem
                if (item != null) {
                    button.setImageResource(if (item.isArchive) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
                }
            }
            val smartView = isPublicationSupportingSmartView()
            updateNavigationPanel(drawerNavigationPanel, menuEnabled, smartView)
            updateNavigationPanel(navigationPanel, menuEnabled, smartView)
            updateDrawerLock()
            this.pageToolbar!!.setBottomVisibility(menuEnabled)
        } else {
            this.pageToolbar!!.setBottomVisibility(false, true)
        }
        updateToolbarActions()
        val toolbarView = this.pageToolbar!!
        val topRouter = routerFragment
        toolbarView.setTopVisibility(if (topRouter != null && topRouter.hasFragments()) false else isNavigationAllowed())
        if (!isNavigationAllowed()) {
            closeNavigation()
        }
        if (menuEnabled && (!settings.fullScreen || !DisplayUtils.isTablet())) {
            this.pageToolbar!!.visibility = View.VISIBLE
        }
        // On page 1 of a double spread with navigation allowed, the side panel is slid to its open
        // position once the layout has been applied. The download bar's bottom margin is then set:
        // at a density of 2 it is 68 px on a tablet with a locked slider and -12 px otherwise.
        if (isNavigationAllowed() && layoutApplied && !isSinglePageMode()) {
            val panel = navigationPanel
            if (panel != null && currentPage == 1) {
                panel.slideTo(true, 0)
            }
        }
        (downloadProgressBar!!.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            ((if (DisplayUtils.isTablet() && pageSlider!!.controller.locked) 34 else -6) * DisplayUtils.density).toInt()
    }

    /**
     * Copies the title to the page toolbar and to both navigation panels. A null title is not
     * accepted once any of them exists.
     */
    final override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        val toolbarView = this.pageToolbar
        toolbarView?.setTitle(title!!.toString())
        val drawerPanel: NewspaperViewNavigationPanel? = this.drawerNavigationPanel
        drawerPanel?.setTitle(title!!.toString())
        val panel = this.navigationPanel
        panel?.setTitle(title!!.toString())
    }

    /**
     * Hides every action view, then re-enables the relevant actions. Page and text view show when
     * smart view is supported, radio shows when the issue supports it, and favourites shows under
     * the same rule as the favourite button. The font size actions show only while router
     * fragments are open, and "more" always shows.
     */
    fun updateNavigationPanel(panel: NewspaperViewNavigationPanel?, menuEnabled: Boolean, smartView: Boolean) {
        if (panel == null) {
            return
        }
        val views = panel.actionViews
        for (view in views) {
            view.visibility = View.GONE
        }
        panel.setActionVisibility(ContentTypes.ContentType.PageView, smartView)
        panel.setActionVisibility(ContentTypes.ContentType.TextView, smartView)
        panel.setActionVisibility(ContentTypes.ContentType.Radio, issue!!.isRadioSupported())
        val config = appConfig
        panel.setActionVisibility(
            ContentTypes.ContentType.Favorites,
            catalogItem != null && config!!.features.favoritesEnabled
                    && (AppComponent2.getInstance().getServiceManager().getAll() as ArrayList<*>).isEmpty()
        )
        val item = catalogItem
        panel.setIsFavorite(item != null && item.isArchive)
        if (!menuEnabled) {
            panel.setActionVisibility(ContentTypes.ContentType.FontIncrease, true)
            panel.setActionVisibility(ContentTypes.ContentType.FontDecrease, true)
        }
        panel.setActionVisibility(ContentTypes.ContentType.More, true)
        panel.setMenuEnabled(menuEnabled)
    }

    /**
     * Places the web overlay over the first or last page of the issue and hides it elsewhere. If
     * the layout, or the display box's current page, is not ready yet, it retries 250 ms later.
     */
    fun alignLayoutToPage() {
        val view = getCurrentRenderView()
        val articleLayout = issue!!.articleIndex
        if (articleLayout == null) {
            MainThread.getHandler().postDelayed(ViewUpdateRunnable(this, 0), 250L)
            return
        }
        val size = articleLayout.getPages(false)!!.size
        val renderViewState = view!!.getRenderViewState()
        val webLayout = (view.parent as NewspaperRenderView).findViewById<WebViewerLayout>(R.id.webview)
        if (webLayout == null) {
            return
        }
        webLayout.pivotX = 0.0f
        webLayout.pivotY = 0.0f
        var position = PageName.NONE
        val pageWidth: Int
        if (view is DoublePageNewspaperView) {
            val boxWidth = view.getDisplayBox().getCurrentPage()
            if (boxWidth == 0) {
                MainThread.getHandler().postDelayed(ViewRefreshRunnable(this, 0), 250L)
                return
            }
            pageWidth = view.getDisplayBox().getRowAt(1.0f)
            val page = currentPage
            // With 10 pages in a double spread: page 1 aligns the overlay to the first page with
            // the current zoom, and pages 9 and 10 align it to the last page. Page 2 uses the
            // previous sibling's x, page 8 uses the next sibling's midpoint, and pages 3 to 7 hide
            // the overlay.
            if (page <= 1) {
                webLayout.scaleX = renderViewState.zoom
                webLayout.scaleY = renderViewState.zoom
                webLayout.translationX = view.x
                webLayout.translationY = view.paddingTop + renderViewState.offsetY
                position = PageName.PAGE_0
            } else if (page >= size - 1) {
                webLayout.scaleX = renderViewState.zoom
                webLayout.scaleY = renderViewState.zoom
                webLayout.translationX = view.x + boxWidth
                webLayout.translationY = view.paddingTop + renderViewState.offsetY
                position = PageName.PAGE_N1
            } else if (page == 2) {
                webLayout.translationX = view.getSiblingPrevX()
                position = PageName.PAGE_0
            } else {
                if (page != size - 2) {
                    webLayout.visibility = View.GONE
                    return
                }
                val siblingNextX = view.getSiblingNextX()
                webLayout.translationX = view.getSiblingNextWidth() / 2.0f + siblingNextX
                position = PageName.PAGE_N1
            }
        } else if (view is SinglePageNewspaperView) {
            if (view.getDisplayBox().getCurrentPage() == 0) {
                MainThread.getHandler().postDelayed(ReloadRunnable(this), 250L)
                return
            }
            pageWidth = view.getDisplayBox().getRowAt(1.0f)
            val displayedPage = view.getCurrentPage()
            Objects.requireNonNull(displayedPage)
            if (displayedPage.isFirst()) {
                webLayout.scaleX = renderViewState.zoom
                webLayout.scaleY = renderViewState.zoom
                webLayout.translationX = view.x
                webLayout.translationY = view.paddingTop + renderViewState.offsetY
                position = PageName.PAGE_0
            } else {
                val page = currentPage
                if (page > 1 || page < size - 1) {
                    webLayout.visibility = View.GONE
                    return
                }
            }
        } else {
            pageWidth = 0
        }
        // Content reloads only when the overlay was hidden or its slot changed, so repeated
        // alignment on the same page only moves it.
        if (webLayout.visibility == View.GONE || webPagePosition != position) {
            webLayout.visibility = View.VISIBLE
            webPagePosition = position
            webLayout.layoutParams.width = pageWidth
            webLayout.loadPageContent(position)
        }
    }

    /**
     * Sends page statistics for the pages currently displayed. Offline means no connection or
     * forced offline mode; offline sends are skipped unless the config tracks offline reading.
     * Nothing is sent unless page stats are enabled and the issue is not sample content. The
     * upload runs on IO and is cleared with the page-scope group.
     */
    fun trackPageStats() {
        val offline = !(NetworkUtils.isNetworkConnected() && !NetworkUtils.forceOffline)
        if (offline && !appConfig!!.newspaperView.trackOffline) {
            return
        }
        if (appConfig!!.features.pageStatsEnabled && !issue!!.isSampleContent) {
            val pages = ArrayList<Page>()
            val displayPages = renderView!!.getDisplayBox().getTiles()
            for (displayPage in displayPages) {
                val page = displayPage.page
                if (page != null) {
                    pages.add(page)
                }
            }
            val actions = ArrayList<Completable>()
            val item = issue
            actions.add(Completable.fromAction(PageStatsAction(item, offline, pages)))
            pageDisposables.add(
                Completable.merge(actions).subscribeOn(Schedulers.io())
                    .subscribe(DelayedTaskRunnable(this, 0), ErrorLogConsumer.DEFAULT)
            )
        }
    }

    /**
     * Shows the bar while the reading progress is below 100 and hides it at 100 or above. Does
     * nothing without an issue.
     */
    fun updateDownloadProgress() {
        val item = issue
        if (item != null) {
            val progress = item.getReadingProgress()
            downloadProgressBar!!.progress = progress
            downloadProgressBar!!.visibility = if (progress >= 100) View.GONE else View.VISIBLE
        }
    }

    /**
     * Locks the drawer closed whenever navigation is not allowed. On tablets it is also locked on
     * page 1 of an unzoomed double spread. XOR turns allowed into a lock mode: 1 gives 0
     * (unlocked) and 0 gives 1 (locked closed), and touch interception is disallowed while locked.
     */
    fun updateDrawerLock() {
        var allowed = if (isNavigationAllowed()) 1 else 0
        val view = getCurrentRenderView()
        if (currentPage == 1 && DisplayUtils.isTablet() && view != null && !view.isSinglePage() && !view.isFitToWidth()) {
            allowed = 0
        }
        drawerLayout!!.requestDisallowInterceptTouchEvent((allowed xor 1) != 0)
        drawerLayout!!.setDrawerLockMode(allowed xor 1)
    }

    /**
     * Updates the page toolbar's action buttons. The listen button is enabled only with smart view
     * and radio support, and tinted by whether the current service user is registered. Page and
     * text view buttons follow smart-view support. Collection and bookmark buttons need bookmarks
     * enabled on the popup and collections enabled in the config.
     */
    fun updateToolbarActions() {
        if (actionPopup == null) {
            return
        }
        val smartView = isPublicationSupportingSmartView()
        val addToCollection = actionPopup!!.getConfig().bookmarks
        val collectionVisible = addToCollection && appConfig!!.features.collectionsEnabled
        val bookmarkVisible = actionPopup!!.getConfig().bookmarks && appConfig!!.features.collectionsEnabled
        val toolbarView = this.pageToolbar!!
        val item = issue
        val radioSupported = item != null && item.isRadioSupported()
        val page = currentPage
        val pageSet = HashSet<Int>()
        pageSet.add(page)
        val articleLayout = issue!!.articleIndex
        var bookmarked = false
        if (articleLayout != null) {
            // A page set counts as bookmarked only if its pages equal exactly {currentPage} and it
            // has items, so in a spread only the left page is checked.
            val groups = articleLayout.pageSets
            if (groups != null) {
                for (group in groups) {
                    if (group.hasSamePages(pageSet)) {
                        val items = group.items
                        if (items != null && items.size > 0) {
                            bookmarked = true
                            break
                        }
                    }
                }
            }
        }
        val radioButton: View? = toolbarView.listenButton
        var tint = R.color.colorOnSecondary
        if (radioButton != null) {
            val enabled = smartView && radioSupported
            radioButton.isEnabled = enabled
            toolbarView.listenButton.visibility = if (enabled) View.VISIBLE else View.GONE
            val service: Service? = AppComponent2.getInstance().getServiceManager().currentService
            if (service != null && service.isRegisteredUser()) {
                val drawable: Drawable = toolbarView.listenButton.drawable
                DrawableCompat.setTint(drawable, ContextCompat.getColor(toolbarView.context, R.color.colorOnSecondary))
            } else {
                val drawable: Drawable = toolbarView.listenButton.drawable
                DrawableCompat.setTint(drawable, ContextCompat.getColor(toolbarView.context, R.color.colorTextSecondary))
            }
        }
        val pageViewButton = toolbarView.pageViewButton
        if (pageViewButton != null && toolbarView.textViewButton != null) {
            if (smartView) {
                pageViewButton.visibility = View.VISIBLE
                toolbarView.textViewButton.visibility = View.VISIBLE
            } else {
                pageViewButton.visibility = View.GONE
                toolbarView.textViewButton.visibility = View.GONE
            }
        }
        val collectionButton = toolbarView.collectionButton
        collectionButton?.visibility = if (collectionVisible) View.VISIBLE else View.GONE
        val bookmarkButton = toolbarView.bookmarkButton
        if (bookmarkButton != null) {
            bookmarkButton.visibility = if (!bookmarkVisible) View.GONE else View.VISIBLE
            val icon = if (bookmarked) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
            if (bookmarked) {
                tint = R.color.colorPrimary
            }
            if (bookmarkVisible) {
                toolbarView.bookmarkButton.setImageResource(icon)
                toolbarView.bookmarkButton.setColorFilter(ContextCompat.getColor(toolbarView.context, tint))
            }
        }
    }

    /**
     * Returning false allows rotation, which the page-mode logic depends on.
     */
    final override fun shouldLockPortrait(): Boolean {
        return false
    }

    /**
     * The router must exist; this is called by the result and permission forwarding.
     */
    fun getTopFragment(): Fragment? {
        return routerFragment!!.topFragment
    }

    /**
     * False when no renderer is attached.
     */
    fun isSinglePageMode(): Boolean {
        val view = renderView
        return view != null && view.isSinglePage()
    }

    @NonNull
    final override fun getRouterFragment(): RouterFragment {
        return routerFragment!!
    }

    @NonNull
    final override fun getDialogRouterFragment(): RouterFragment {
        return routerFragment!!
    }

    /**
     * Routes a forwarded result through the same handling as a direct one.
     */
    final override fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Opens the article after 100 ms, via ViewRefreshRunnable2, with the smart-flow flag.
     */
    fun openArticleDelayed(article: Article?, smartFlow: Boolean) {
        MainThread.getHandler().postDelayed(ViewRefreshRunnable2(this, smartFlow, article), 100L)
    }

    /** The view as the page sliders reach it. */
    inner class NewspaperViewHost {
        @JvmField val newspaperView: NewspaperView = this@NewspaperView
    }

    /**
     * Receives the renderer's taps, link activations and page changes. It is installed anew by
     * every setupRenderView call.
     */
    inner class RenderListener : BaseRenderView.ViewListener {
        /**
         * Shows the action popup at the tap point for an article, or for an empty tap when the
         * config allows it. The article is highlighted and reading-map tracking is paused. The
         * popup's subscription flag is re-synced with the account type, and the popup is anchored
         * to a fresh 1x1 view at the tap position.
         */
        fun onArticleClick(article: Article?, position: PointF, pageNumber: Int) {
            if (article != null || appConfig!!.newspaperView.tapWithoutArticle) {
                val view = this@NewspaperView
                if (!view.isFinishing && view.actionPopup != null) {
                    if (!view.isFinishing) {
                        val popup = view.actionPopup
                        popup?.setListener(ArticleActionsListener(view, article, pageNumber))
                    }
                    view.renderView!!.setHighlightCurrentArticle(true, article)
                    view.readingMapTracker!!.pauseEvent()
                    val userSubscribed: Boolean = view.appConfig!!.account.accountType == AppConfig.AccountType.Subscription
                    if (view.actionPopup!!.getConfig().userSubscribed != userSubscribed) {
                        val config = view.actionPopup!!.getConfig()
                        config.userSubscribed = userSubscribed and config.userSubscribed
                        view.actionPopup!!.refresh()
                    }
                    view.highlightAnchor?.let { view.windowContainer!!.removeView(it) }
                    val anchor = View(view)
                    view.highlightAnchor = anchor
                    anchor.x = position.x
                    view.highlightAnchor!!.y = position.y
                    view.highlightAnchor!!.layoutParams = FrameLayout.LayoutParams(1, 1)
                    view.windowContainer!!.addView(view.highlightAnchor)
                    view.actionPopup!!.attachTo(view.highlightAnchor!!)
                    view.actionPopup!!.showPopup(article, null, position.x.toInt(), position.y.toInt(), pageNumber)
                }
            }
        }

        /**
         * Dispatches a tapped link by type. Phone and email links open the dialer or a mail
         * composer, URLs open the external browser, page and article links jump inside the issue,
         * and articles and media go to openArticle and onMediaLink. Each branch logs its own
         * failures, and anything else is reported with the issue and the link.
         */
        fun onLinkClick(data: Any?) {
            val view = this@NewspaperView
            try {
                if (data is Link) {
                    if (data.type.equals("Phone", ignoreCase = true)) {
                        try {
                            view.startActivity(
                                Intent("android.intent.action.DIAL", Uri.fromParts("tel", data.rawTarget, null))
                            )
                        } catch (e: Exception) {
                            Logger.log(e)
                        }
                    } else if (data.type.equals("Email", ignoreCase = true)) {
                        try {
                            view.startActivity(
                                Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", data.rawTarget, null))
                            )
                        } catch (e: Exception) {
                            Logger.log(e)
                        }
                    } else if (data.type.equals("Url", ignoreCase = true)) {
                        val url = data.url
                        view.navigator.launchExternalBrowser(view, url)
                    } else if (data.type.equals("Page", ignoreCase = true)) {
                        try {
                            // The target is rounded to the left page of a spread in double-page
                            // mode: "7" becomes 6. Nothing moves when that is already the current
                            // page. A non-numeric target throws and is logged.
                            var pageNumber = data.rawTarget.toInt()
                            if (pageNumber > 1 && !view.isSinglePageMode()) {
                                pageNumber -= pageNumber % 2
                            }
                            if (pageNumber != view.currentPage) {
                                view.currentPage = pageNumber
                                view.issue!!.setPriority(pageNumber)
                                view.renderView!!.setCurrentPage(view.getCurrentPageInfo())
                            }
                        } catch (e: Exception) {
                            Logger.log(e)
                        }
                    }
                } else if (data is ArticleLink) {
                    try {
                        val article = data.getArticle()
                        var pageNumber = article.page.number
                        if (pageNumber > 1 && !view.isSinglePageMode()) {
                            pageNumber -= pageNumber % 2
                        }
                        if (pageNumber != view.currentPage) {
                            view.currentPage = pageNumber
                            view.issue!!.setPriority(pageNumber)
                            view.renderView!!.setCurrentPage(view.getCurrentPageInfo())
                            // The article is highlighted only when the jump changes the page; a
                            // link to an article on the current page does nothing.
                            view.renderView!!.showArticle(article)
                        }
                    } catch (e: Exception) {
                        Logger.log(e)
                    }
                } else if (data is PageLink) {
                    try {
                        var pageNumber = data.page
                        if (pageNumber > 1 && !view.isSinglePageMode()) {
                            pageNumber -= pageNumber % 2
                        }
                        if (pageNumber != view.currentPage) {
                            view.currentPage = pageNumber
                            view.issue!!.setPriority(pageNumber)
                            view.renderView!!.setCurrentPage(view.getCurrentPageInfo())
                        }
                    } catch (e: Exception) {
                        Logger.log(e)
                    }
                } else if (data is Article) {
                    view.openArticle(data)
                } else if (data is MediaItem) {
                    view.onMediaLink(data)
                }
            } catch (t: Throwable) {
                Logger.log(t)
                view.errorReporter.report(Throwable(t.message + " newspaper=" + view.issue + "  Link=" + data))
            }
        }

        /**
         * Keeps currentPage and the issue's priority in step with the renderer. The page is marked
         * viewed, and tracking, media, the title and previews are updated; in a full spread, the
         * right page is also previewed. A null page is ignored.
         */
        fun onPageChanged(data: Page?) {
            if (data == null) {
                return
            }
            val view = this@NewspaperView
            val previousPage = view.currentPage
            val number = data.number
            val pageChanged = previousPage != number
            view.currentPage = number
            view.issue!!.setPriority(number)
            data.markViewed()
            trackReadingMap()
            updateMediaItems()
            pageToolbar!!.updateTitle(!isSinglePageMode())
            analyticsProfile.trackPagePreview(data.number, issue!!.getMetadata())
            val render = renderView
            if (render is DoublePageNewspaperView && render.currentSpread.leftPage.page != null
                && render.currentSpread.rightPage.page != null
            ) {
                analyticsProfile.trackPagePreview(data.number + 1, issue!!.getMetadata())
            }
            trackPageStats()
            val controller = pdfController
            if (controller != null) {
                // Controls stay up with no hide timer while the page's PDF document is still
                // missing. Once it is available, a phone hides them on an actual page change;
                // otherwise they hide after three seconds.
                if (controller.getDocument(currentPage, false) == null) {
                    setControlsVisible(true)
                    MainThread.getHandler().removeCallbacks(hideControlsRunnable)
                } else if (pageChanged && !DisplayUtils.isTablet()) {
                    hideControls()
                } else {
                    MainThread.getHandler().postDelayed(hideControlsRunnable, 3000L)
                }
            }
            if (pageChanged) {
                navigationPanel?.hide()
                updateToolbarActions()
                analyticsTracker.onPageChanged(currentPage)
                // Any pending page-viewed notification is replaced, so only a page that stays on
                // screen for the configured delay is reported.
                uiHandler.removeCallbacksAndMessages(null)
                uiHandler.postDelayed(PageViewedRunnable(this@NewspaperView, 1), appConfig!!.newspaperView.pageChangeDelay)
            }
            inputMethodManager!!.hideSoftInputFromWindow(contentContainer!!.windowToken, 0)
        }
    }

    /**
     * Restores the issue title and refreshes the controls when the article views close.
     */
    open inner class TitleRefreshCallback : ArticleViewListener() {
        final override fun onArticlesClosed() {
            setTitle(issueTitle)
            updateControls()
        }
    }

    companion object {
        /**
         * Static so that it survives the instance being replaced by recreate(). onCreate moves it
         * into savedArticleId and clears it.
         */
        @JvmField
        var pendingArticleId: String? = null

        /**
         * Runs once after the first layout that follows a configuration change. An open settings
         * menu is dismissed and reopened 250 ms later. Page mode is re-applied with isReloading
         * set, so media on the current page is recycled rather than dropped. The tooltip is shown
         * after 1 s, the drawer is refreshed when shown, and the navigation scroll is recomputed.
         */
        @JvmStatic
        fun refreshAfterLayout(view: NewspaperView) {
            val dialog: ListPopupWindow? = view.actionDialog
            if (dialog != null && dialog.isShowing) {
                view.actionDialog!!.dismiss()
                view.actionDialog = null
                MainThread.getHandler().postDelayed(ReloadArticleRunnable(view), 250L)
            }
            view.isReloading = true
            view.updatePageMode()
            view.isReloading = false
            view.tooltip!!.showDelayed(1000L)
            if (view.drawerLayout!!.isShown) {
                MainThread.getHandler().postDelayed(DrawerRefreshRunnable(view), 250L)
            }
            view.updateNavigationScroll()
        }

        /**
         * The side panel's width in pixels, or 0 when the panel is disabled, which gives the stub
         * in onCreate zero width.
         */
        @JvmStatic
        fun getNavigationPanelWidth(): Int {
            return if (AppComponent2.getInstance().getAppConfiguration().newspaperView.navigationPanelEnabled) {
                AppComponent2.getInstance().context.resources.getDimensionPixelOffset(R.dimen.newspaper_view_navigation_panel_width)
            } else {
                0
            }
        }
    }
}
