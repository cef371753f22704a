/*
 * Builds and shows a popup of reading actions for an article or a set of pages, chooses the
 * entries from the ActionsConfig flags and the caller's allow arguments, and shows them either as
 * a plain ListView or as a page-set context view. It also shows an article's comments thread
 * inside the same popup window. Background work (collection refresh, vote counts, read-later) is
 * subscribed as Rx observers kept in compositeDisposable. When saving or bookmarking needs sign-in
 * or tracking first, the action is queued in pendingResults as a Runnable. A sign-in or issues
 * screen is then opened, and a cancelled result with request code 20004 drops the ServicePair
 * entry from that queue.
 */
package app.article4

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import androidx.appcompat.view.ContextThemeWrapper
import app.actions.ActionsCallback
import app.actions.ActionsConfig
import app.actions.SmartPopupView
import app.api.DeepLinkConsumer
import app.api.VoteCountsParser
import app.articles2.ArticleActions
import app.article5.Article
import app.article5.Issue
import app.auth.ArchiveOpener
import app.rx2.EventBus
import app.catalog.CatalogDialogCallback
import app.collection.CollectionCache
import app.collections.PageSetCollectionLoader
import app.config2.AppConfig
import app.di2.AppComponent2
import display.DisplayUtils
import app.downloads.isTrackingAllowed
import app.events.ServicePair
import app.inject.ArticleInjectorHolder
import app.listeners.CollectionsUpdateCallback
import app.listeners.ErrorHandlingCallback
import app.menu.BookmarkMenuItem
import app.menu.MenuAction
import app.menu.MenuAdapter
import app.menu.MenuItem2
import app.model.Comment
import app.model.DatedItem
import app.model.IssueCollection
import app.model.ReadLaterHelper
import app.navigation.AppNavigator
import app.reader.ReflectivePopupWindow
import app.results.ResultRegistry
import app.listeners.FinishOrUpdateConsumer
import app.ui4.NetworkUtils
import app.vote.VoteClickListener
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.newspaperview.LoggingErrorConsumer
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.view.CreatePageSetContextView
import dialogs.BookmarkEditDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import javax.inject.Inject

/**
 * Manages the article reading menu
 */
public class SmartPopupWindow(
    context: Context,
    viewMode: ArticleViewMode?,
    source: Issue,
    service: Service?,
    config: ActionsConfig?
) : ReflectivePopupWindow(ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)), SmartPopupView,
    ServiceReachability.Listener, ArticlePresenter {
    /**
     * Receives open-article and dismiss callbacks; showComments and showActionList dereference it
     * with !!, and dismiss2 sets it to null, so it must be set before those paths reach it.
     */
    @JvmField
    public var listener: ActionsCallback? = null
    /**
     * The bookmark entry built by the latest showActionList call; the read-later path in
     * showCollectionDialog refreshes its bookmarked state when that call completes.
     */
    @JvmField
    public var saveItem: BookmarkMenuItem? = null
    /**
     * Set by attachTo; when non-null the action list is placed at this view's top-left screen
     * position instead of the x/y passed in.
     */
    @JvmField
    public var anchorView: View? = null
    /**
     * Rebuilt by loadCollections; showCollectionDialog falls back to these ids when the issue
     * collection has no items.
     */
    @JvmField
    public var collections: ArrayList<DatedItem>? = null
    /**
     * Passed unchanged into BookmarkEditDialog and PageSetCollectionLoader.
     */
    @JvmField
    public var socialJson: JsonElement? = null
    /**
     * Filled by injectPageRenderer in init, so it cannot be read before construction finishes.
     */
    @Inject
    public lateinit var collectionCache: CollectionCache
    /**
     * Its feature flags decide page-set mode (pageSetEnabled) and whether saving opens the
     * collections dialog (saveEnabled).
     */
    @Inject
    public lateinit var appSettings: AppConfig
    
    /**
     * Holds retries of actions that first needed sign-in or tracking; onActivityResult removes the
     * ServicePair entry when the screen opened for code 20004 is cancelled.
     */
    @JvmField
    public val pendingResults: ResultRegistry = ResultRegistry()
    /**
     * Each boolean here gates one menu entry in showActionList; getConfig returns this same
     * instance.
     */
    @JvmField
    public var options: ActionsConfig
    /**
     * May be null; showComments and the read-later path in showCollectionDialog dereference it
     * with !!.
     */
    @JvmField
    public var service: Service?
    @JvmField
    public val themedContext: ContextThemeWrapper
    /**
     * Used by handleAction when the action has no source of its own, and passed to the page-set
     * view and loader.
     */
    @JvmField
    public var source: Issue
    /**
     * Pattern comes from a localized string resource, formatted with the device's default locale.
     */
    @JvmField
    public var dateFormat: SimpleDateFormat
    @JvmField
    public var viewMode: ArticleViewMode?
    @JvmField
    public var compositeDisposable: io.reactivex.disposables.CompositeDisposable
    // The service event subscription outlives a dismiss, since queued actions wait for the next
    // service event, and is disposed in dismiss2.
    private var serviceEvents: io.reactivex.disposables.Disposable? = null
    /**
     * Resolved from themedContext on each access, so it is null when no activity can be found.
     */
    override val activity: Activity?
        get() = AppNavigator.findActivity(themedContext)
    override val actionHandler: ActionsCallback?
        get() = listener
    /**
     * Injection runs first because collectionCache and appSettings are lateinit. themedContext
     * must exist before dateFormat, which reads its pattern through it. The superclass gets a
     * separate wrapper with the same theme.
     */
    init {
        Objects.requireNonNull(AppComponent2.getInstance())
        ArticleInjectorHolder.injector.injectPageRenderer(this)
        // A null config falls back to a default configuration built for the given service.
        options = config ?: ActionsConfig(service)
        this.service = service
        themedContext = ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)
        this.source = source
        dateFormat = SimpleDateFormat(themedContext.getString(R.string.date_format_2), Locale.getDefault())
        this.viewMode = viewMode
        compositeDisposable = io.reactivex.disposables.CompositeDisposable()
        // Outside-touchable, touchable and focusable together let the popup take input focus and
        // react to touches outside its bounds.
        setOutsideTouchable(true)
        setTouchable(true)
        setFocusable(true)
        // The dismiss listener is given this popup so dismissal can be forwarded to it.
        setOnDismissListener(PopupDismissListener(this))
        
        // Service events are observed on the thread given by io.reactivex.android.schedulers.AndroidSchedulers.a() and handed to the result
        // consumer.
        serviceEvents = EventBus.instance.ofType(ServicePair::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ResultConsumer(this, 0))
    }
    
    /**
     * Shows the comments thread of the article
     * @param article the article whose comments are shown
     */
    override fun showComments(article: Article, comment: Comment) {
        // The thread view gets a light theme wrapped over the popup's own themed context.
        val threadView = CommentsThreadView(ContextThemeWrapper(themedContext, R.style.Theme_Pressreader_Light_DarkActionBar), null)
        setContentView(threadView)
        threadView.setListener(object : CommentsThreadView.CommentsThreadListener {
            override fun onThreadUpdated(updatedArticle: Article) {
                // An updated thread is handed back as an article to open, which requires listener
                // to be set.
                listener!!.onOpenArticle(updatedArticle)
            }
            
            override fun onEmpty() {
                // When the thread has no content, the local issues screen is opened instead.
                AppComponent2.getInstance().router.openLocalIssuesDefault(themedContext)
            }
            
            override fun dismiss() {
                this@SmartPopupWindow.dismiss()
            }
        })
        
        // On tablets the width is the smaller of 700 dp and the shorter screen side; e.g. density
        // 2 gives 1400 px, and a 1200x1920 screen caps it at 1200 px. Phones get a full-screen
        // window.
        if (DisplayUtils.isTablet()) {
            val size = DisplayUtils.getScreenSize(themedContext)
            val min = Math.min(size.x, size.y)
            width = Math.min((700 * DisplayUtils.density).toInt(), min)
            height = WindowManager.LayoutParams.WRAP_CONTENT
        } else {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        
        // Shown centered over the activity's content view; this throws if no activity is found for
        // themedContext.
        showAtLocation(AppNavigator.findActivity<Activity>(themedContext)!!.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)
        // Service, article and listener wiring are set after the window is shown; the add-comment
        // view reuses the thread's own listener.
        val currentService = service
        threadView.service = currentService
        threadView.articleRef = article
        threadView.addCommentView?.listener = threadView.listener
        val disposables = threadView.disposables
        // Both repository and service must be non-null here, or the !! throws before any loading
        // starts.
        val comments = threadView.repository!!.loadThread(currentService!!, article).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // The loaded thread is shown in the view; errors go to the thread view's handler.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(FinishOrUpdateConsumer(threadView, 2), ErrorHandlingCallback(threadView, 3))
        comments.subscribe(observer)
        // The observer is owned by the thread view's disposables rather than compositeDisposable,
        // so its lifetime follows the view.
        disposables.add(observer)
    }
    
    /**
     * Show popup window at the input coordinates
     * @param article current article
     * @param issueCollection currentCollection
     * @param x x position on the screen
     * @param y y position on the screen
     */
    override fun showPopup(article: Article?, issueCollection: IssueCollection?, x: Int, y: Int, pageId: Int) {
        // Listening, sharing and bookmarks are allowed here and settings are not. Font size needs
        // an article, and translation needs an article that has an issue.
        showActionList(article, issueCollection, true, false, true, x, y, pageId, true, article != null, article != null && article.issue != null)
    }
    
    /**
     * Collects item ids into a set, so repeated ids collapse into one; an empty input gives an
     * empty set.
     */
    public fun collectIds(collection: Collection<DatedItem>): Set<String> {
        val result = HashSet<String>(collection.size)
        for (date in collection) {
            result.add(date.itemId)
        }
        return result
    }
    
    /**
     * Builds an id-to-name map first, then fills collections from itemsJson and titles each item
     * by its id. An id absent from the names gives a null title, and a repeated id in the names
     * keeps the later name. A names entry lacking "id" or "name" fails here.
     */
    public fun loadCollections(itemsJson: JsonArray, namesJson: JsonElement) {
        val namesArray = namesJson.getAsJsonArray()
        val namesById = HashMap<String, String>()
        var i = 0
        val size = namesArray.size()
        while (i < size) {
            val collection = namesArray.get(i).getAsJsonObject()
            namesById.put(collection.get("id").getAsString(), collection.get("name").getAsString())
            i++
        }
        
        // An existing list is cleared and refilled rather than replaced, so any holder of that
        // list sees the new contents.
        if (collections == null) {
            collections = ArrayList<DatedItem>()
        } else {
            collections!!.clear()
        }
        var i_1 = 0
        val size_1 = itemsJson.size()
        while (i_1 < size_1) {
            val collection = DatedItem(itemsJson.get(i_1).getAsJsonObject())
            collection.title = namesById.get(collection.itemId)
            collections!!.add(collection)
            i_1++
        }
    }
    
    /**
     * Tries three routes in order. A page set owned by a registered user is bookmarked as a page
     * set. Otherwise, if tracking is allowed, the issue or article is bookmarked. Otherwise the
     * action is queued for retry and the local issues screen opens.
     */
    public fun handleAction(action: MenuAction) {
        val pageSet = action.pageSet
        val issue = action.source
        val pageIds = action.pageIds
        if (pageSet != null && pageSet.service != null && pageSet.service!!.isRegisteredUser()) {
            ArticleActions.bookmarkPageSet(AppNavigator.findActivity(themedContext), pageSet)
        } else if (isTrackingAllowed(service)) {
            var src: Issue? = null
            if (issue != null) {
                // The issue comes from the action's source when present, else from the popup's own
                // source.
                src = issue.issue
            } else {
                src = source
            }
            ArticleActions.bookmarkIssueOrArticle(AppNavigator.findActivity(themedContext), service, issue, src, pageIds)
        } else {
            pendingResults.add(Runnable { handleAction(action) })
            AppComponent2.getInstance().router.openLocalIssuesDefault(themedContext)
        }
    }
    
    /**
     * Shows a list of [MenuItem2]s for features: page view, text view, translation, comments, saving,
     * listening, sharing, copy, font size, voting, settings
     *
     * @param article the current article
     * @param issueCollection the current issue collection (in case of collection browse mode)
     * @param allowListening true if listening should be offered on this menu
     * @param allowSettings true if settings should be a part of this menu
     * @param allowShare true if sharing should be allowed on this menu
     * @param x x position on the screen to show popup window
     * @param y y position on the screen to show popup window
     * @param pageId the focused page ID
     * @param allowBookmark true if the bookmark option should be shown when in page-set mode
     * @param allowFontSize true if the font size option should be shown
     * @param allowTranslation true if the translate option may be shown
     */
    public fun showActionList(article: Article?, issueCollection: IssueCollection?, allowListening: Boolean, allowSettings: Boolean, allowShare: Boolean, x: Int, y: Int, pageId: Int, allowBookmark: Boolean, allowFontSize: Boolean, allowTranslation: Boolean) {
        // Nothing is built when the activity is missing or finishing.
        val activity = AppNavigator.findActivity<Activity>(themedContext)
        if (activity == null || activity.isFinishing()) {
            return
        }
        
        val menuItems = ArrayList<MenuItem2>()
        
        val resources = themedContext.getResources()
        // Page-set mode needs both the bookmarks option and the pageSetEnabled flag; in this mode
        // the popup is shown even with no menu items.
        val isPageSetsMode = options.bookmarks && appSettings.featureFlags.pageSetEnabled
        
        if (article != null) {
            // Online, fresh article collections and cached collections are zipped.
            // SavedArticleUpdater then receives menuItems, so it can act on the list after it has
            // been shown. Offline, only a fresh cache is loaded, and with neither nothing is
            // refreshed.
            if (NetworkUtils.isNetworkConnected()) {
                val single = io.reactivex.Single.zip(
                    collectionCache.fetchArticleCollections(service, article.getRootName()),
                    collectionCache.loadCachedCollections(service),
                    CollectionsUpdateCallback(this))
                
                val completable = io.reactivex.internal.operators.completable.CompletableFromSingle(single).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val observer = io.reactivex.internal.observers.CallbackCompletableObserver(SavedArticleUpdater(this, article, menuItems, resources))
                completable.subscribe(observer)
                compositeDisposable.add(observer)
            } else if (CollectionCache.isCacheFresh("collections_cache", 0L)) {
                val single = collectionCache.loadCachedCollections(service)
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver(ErrorHandlingCallback(this, 2), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING)
                single.subscribe(observer)
                compositeDisposable.add(observer)
            }
        }
        
        if (options.generalSharing && article != null) {
            // Page view stays usable offline only when the article's issue is already downloaded.
            val markMenu = MenuItem2(0, R.drawable.ic_pageview, resources.getString(R.string.page_view), null, ArticleMarkDialogListener(this, article))
            markMenu.enabled =
                (NetworkUtils.isNetworkConnected() || article.issue?.isDownloaded == true)
            menuItems.add(markMenu)
        }
        
        if (options.pageViewing && article != null) {
            menuItems.add(MenuItem2(0, R.drawable.ic_textview, resources.getString(R.string.text_view), null, ArticleSaveDialogListener(this, article)))
        }
        
        Log.v("SmartPopupWindow", "Translate config: " + options.translation + ", allow translate:" + allowTranslation)
        
        if (options.translation && allowTranslation) {
            // Unlike most entries, this one may be created with a null article.
            val translateItem = MenuItem2(0, R.drawable.ic_translate_black_24dp, themedContext.getString(R.string.translate), null, ArticleDeleteDialogListener(this, article))
            translateItem.highlighted = true
            translateItem.enabled = NetworkUtils.isNetworkConnected()
            menuItems.add(translateItem)
        }
        
        if (options.comments && article != null) {
            val commentItem = MenuItem2(0, R.drawable.ic_comment, resources.getString(R.string.comments), null, ArticleShareDialogListener(this, article))
            commentItem.highlighted = true
            commentItem.enabled = article.isRestricted() && NetworkUtils.isNetworkConnected()
            menuItems.add(commentItem)
        }
        if (options.bookmarks && article != null) {
            // The action carries a SaveIdSet holding the focused page. execute() dismisses the
            // popup, then opens the save dialog with the action's own source, pageIds and pageSet.
            val saveMenu = BookmarkMenuItem(resources.getString(R.string.save_to_collection), "", object : MenuAction(article, issueCollection, SaveIdSet(pageId)) {
                override fun execute() {
                    this@SmartPopupWindow.dismiss()
                    this@SmartPopupWindow.showSaveDialog(source, pageIds, pageSet)
                }
            })
            this.saveItem = saveMenu
            // Marked as bookmarked when the article already has content ids.
            saveMenu.setBookmarked(article.hasContentIds())
            saveMenu.highlighted = true
            saveMenu.enabled = NetworkUtils.isNetworkConnected()
            menuItems.add(saveMenu)
        }
        
        if (options.listening && allowListening) {
            val listenMenu = MenuItem2(0, R.drawable.ic_volume_up_black_24dp, resources.getString(R.string.btn_listen), null, ArticleSubscribeDialogListener(this, article))
            // Highlighted only for logged-out users; enabled when online or logged in.
            listenMenu.highlighted = !AppComponent2.getInstance().getTokenProvider().isLoggedIn()
            listenMenu.enabled = NetworkUtils.isNetworkConnected() || AppComponent2.getInstance().getTokenProvider().isLoggedIn()
            menuItems.add(listenMenu)
        }
        
        // Sharing can appear without an article when page sets are enabled. Its action dismisses
        // the popup first, then routes through handleAction with a ShareIdSet of the focused page.
        if (options.copying && allowShare && (article != null || appSettings.featureFlags.pageSetEnabled)) {
            val menuItem = MenuItem2(R.drawable.ic_share_black_24dp, resources.getString(R.string.btn_share), object : MenuAction(article, issueCollection, ShareIdSet(pageId)) {
                override fun execute() {
                    this@SmartPopupWindow.dismiss()
                    this@SmartPopupWindow.handleAction(this)
                }
            })
            menuItem.highlighted = true
            menuItem.enabled = NetworkUtils.isNetworkConnected()
            menuItems.add(menuItem)
        }
        if (options.printing && article != null) {
            menuItems.add(MenuItem2(0, R.drawable.ic_copy, resources.getString(R.string.menu_copy), null, ArticleInfoDialogListener(this, article)))
        }
        if (options.pending && allowFontSize) {
            menuItems.add(
                MenuItem2(0, R.drawable.am_font, resources.getString(R.string.btn_font_size), null, ArchiveOpener(this))
            )
        }
        // The vote entry supplies its own layout and click handling through VoteItem.
        if (article != null && options.voteDisabled) {
            menuItems.add(VoteItem(article))
        }
        
        if (allowSettings) {
            menuItems.add(MenuItem2(0, R.drawable.ic_settings_black_24dp, resources.getString(R.string.main_settings), null, CatalogDialogCallback(this)))
        }
        
        val currentActivity = AppNavigator.findActivity<Activity>(themedContext)
        
        // Shown only for a live activity, and only if there is at least one entry or page-set mode
        // is on.
        if (currentActivity != null && !currentActivity.isFinishing() && (!menuItems.isEmpty() || isPageSetsMode)) {
            // A menu holding only the settings entry is treated as empty: the listener is dismissed
            // instead of showing a popup.
            if (menuItems.size == 1 && menuItems[0].iconId == R.drawable.ic_settings_black_24dp) {
                // A list holding just the settings entry is not shown; the listener is told to
                // dismiss instead.
                listener!!.onDismiss()
            } else {
                if (isPageSetsMode) {
                    setContentView(
                        CreatePageSetContextView(
                            themedContext,
                            menuItems,
                            source,
                            pageId,
                            issueCollection,
                            PageSetContextListener(this),
                            service,
                            allowBookmark && appSettings.featureFlags.saveEnabled))
                } else {
                    val list = ListView(themedContext)
                    list.setContentDescription(themedContext.getString(R.string.text_view_feed_tools_more_list_view_content_description))
                    list.setAdapter(MenuAdapter(themedContext, menuItems))
                    setContentView(list)
                }
                
                // Fixed width of 320 dp, e.g. 960 px at density 3. Without an anchor the left edge
                // is x - width/2, which centers the popup on x: x = 600 gives left 120.
                val width = (320 * DisplayUtils.density).toInt()
                setWidth(width)
                setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                
                //Anchor this window to the anchor view
                if (anchorView != null) {
                    val result = IntArray(2)
                    anchorView!!.getLocationOnScreen(result)
                    // getLocationOnScreen fills result with the anchor's left and top screen
                    // coordinates.
                    showAtLocation(anchorView, Gravity.TOP or Gravity.START, result[0], result[1])
                } else {
                    //The anchor view wasn't set. Fall back to displaying the popup window at the coordinates
                    showAtLocation(AppNavigator.findActivity<Activity>(themedContext)!!.findViewById<View>(android.R.id.content), Gravity.NO_GRAVITY, x - width / 2, y)
                }
            }
        }
        // Vote counts for the article's root name are requested from "social/get" and parsed by
        // VoteCountsParser. DeepLinkConsumer handles the parsed value on success, the final value
        // is discarded, and errors are only logged.
        if (article != null && NetworkUtils.isNetworkConnected()) {
            val rootName = article.getRootName()
            // retrieve vote from server
            val request = ApiRequest(service, "social/get")
            request.addQueryParameter("id", rootName)
            
            val votes = io.reactivex.internal.operators.single.SingleDoOnSuccess(io.reactivex.internal.operators.single.SingleMap(request.get(), VoteCountsParser.INSTANCE), DeepLinkConsumer(rootName, 0))
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any>(io.reactivex.internal.functions.Functions.emptyConsumer(), LoggingErrorConsumer.INSTANCE)
            votes.subscribe(observer)
            compositeDisposable.add(observer)
        }
    }
    
    /**
     * Code 20004 is the request code showCollectionDialog uses when opening the issues screen.
     * Code 30001 carries a content URI to the add-comment view, but only while the comments thread
     * is the popup's content.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 20004) {
            if (resultCode == Activity.RESULT_CANCELED) {
                pendingResults.remove(ServicePair::class.java)
            }
        } else if (requestCode == 30001 && data != null && data.getData() != null && getContentView() is CommentsThreadView) {
            val threadView: BaseCommentsThreadView = getContentView() as CommentsThreadView
            val uri = data.getData()
            threadView.addCommentView?.onResult(uri)
        }
    }
    
    /**
     * Launches the Collections dialog for the article or the given pages, or asks the user to sign in first.
     *
     * @param article the current article, if any
     * @param pageIds the pages to show the collection dialog for
     * @param collection current issue collection
     * @param allowLogin true if the sign-in screen may be opened
     */
    public fun showCollectionDialog(article: Article?, pageIds: MutableSet<Int>, collection: IssueCollection?, allowLogin: Boolean?) {
        // A retry is queued when three things hold: the collection is not owned by a registered
        // user, the service does not need a subscription, and tracking is not allowed.
        if ((collection == null || collection.service == null || !collection.service!!.isRegisteredUser()) && (!(service?.let { ReadLaterHelper.needsSubscription(it) } ?: false) && !isTrackingAllowed(service))) {
            pendingResults.add(Runnable { showCollectionDialog(article, pageIds, collection, false) })
            
            // showSaveDialog passes true. The queued retry passes false, so running the retry
            // never opens the screen a second time.
            if (allowLogin!!) {
                val router = AppComponent2.getInstance().router
                router.openIssuesForResult(
                    AppNavigator.findRouter(themedContext),
                    20004)
            }
        } else {
            if (appSettings.featureFlags.saveEnabled) {
                val items = collection?.items
                // Ids come from the issue collection's items first, then from the loaded
                // collections, else null.
                var ids = if (items != null) this.collectIds(items) else if (collections != null) this.collectIds(collections!!) else null
                if (themedContext != null) {
                    val dialog: Dialog = if (article != null) {
                        // With an article, the dialog edits that article's content ids. Without
                        // one, a PageSetCollectionLoader built from a copy of pageIds drives the
                        // dialog.
                        BookmarkEditDialog(themedContext, service, socialJson, article.contentIds as Set<String>, article)
                    } else {
                        val editDialog = BookmarkEditDialog(themedContext, service, ids)
                        editDialog.controller = PageSetCollectionLoader(service, source, HashSet<Int>(pageIds), collection, socialJson, ids)
                        editDialog
                    }
                    dialog.show()
                }
            } else if (article != null) {
                // With saving disabled, the article goes to read-later instead, and saveItem is
                // refreshed once that completes.
                compositeDisposable.add(ReadLaterHelper.addToReadLater(service!!, article) { saveItem?.setBookmarked(article.hasContentIds()) }.subscribe(
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION, LoggingErrorConsumer.INSTANCE))
            }
        }
    }
    
    /**
     * Clears the listener and ends the service-event subscription; compositeDisposable is left
     * untouched here.
     */
    override fun dismiss2() {
        listener = null
        serviceEvents?.dispose()
    }
    
    /**
     * Service list updates are ignored.
     */
    override fun accept(services: List<Service>) {
    }
    
    /**
     * Always throws, so callers must not route messages to this popup.
     */
    override fun showMessage(message: String) {
        throw RuntimeException("User Html based SmartPopup implementation")
    }
    
    public override fun setListener(listener: ActionsCallback?) {
        this.listener = listener
    }
    
    /**
     * Shows an article-less list where only font size may appear, and translation only when
     * visible is true.
     */
    public override fun setVisible(visible: Boolean) {
        showActionList(null, null, false, false, false, 0, 0, 0, false, true, visible)
    }
    
    /**
     * @return current menu configuration
     */
    public override fun getConfig(): ActionsConfig {
        return options
    }
    
    /**
     * Attach this menu to the input view
     */
    override fun attachTo(anchorView: View?) {
        // Passing null returns positioning to the x/y coordinates.
        this.anchorView = anchorView
    }
    
    /**
     * Shows the menu without an article at the given position
     * @param x x position on the screen
     * @param y y position on the screen
     * @param pageId the focused page ID
     */
    override fun updateLayout(x: Int, y: Int, pageId: Int, enableSave: Boolean, allowTranslate: Boolean, enableCopy: Boolean) {
        // Argument mapping: enableSave goes to allowSettings, allowTranslate to allowShare, and
        // enableCopy to allowBookmark. Listening is allowed; font size and translation are not.
        showActionList(null, null, true, enableSave, allowTranslate, x, y, pageId, enableCopy, false, false)
    }
    
    override fun refresh() {
    }
    
    /**
     * Launches the Collections dialog, allowing the user to sign in first.
     *
     * @param article the current article, if any
     * @param pageIds the page ids to save
     * @param issueCollection the currently-loaded [IssueCollection], if any
     */
    public fun showSaveDialog(article: Article?, pageIds: MutableSet<Int>, issueCollection: IssueCollection?) {
        // Always allows the sign-in screen to be opened on this first attempt.
        showCollectionDialog(article, pageIds, issueCollection, true)
    }
    
    /**
     * A menu entry drawn from the vote control layout on the secondary color; clicks go to
     * VoteClickListener with the article.
     */
    inner class VoteItem( article: Article) : MenuItem2() {
        
        init {
            type = 0
            layoutId = R.layout.article_vote_control
            backgroundRes = R.color.colorSecondary
            clickListener = VoteClickListener(this, article)
        }
    }
    
    /**
     *  Holds the focused page id
     */
    private class ShareIdSet( pageIndex: Int) : HashSet<Int>() {
        
        /**
         * Holds exactly one id, the focused page, used for the share action.
         */
        init {
            add(pageIndex)
        }
    }
    
    /**
     *  Holds the focused page id
     */
    private class SaveIdSet( pageIndex: Int) : HashSet<Int>() {
        
        /**
         * Holds exactly one id, the focused page, which the save action passes on as its pageIds.
         */
        init {
            add(pageIndex)
        }
    }
    
    companion object {
        /**
         * A flags value of zero exposed as a static field to Java callers.
         */
        @JvmField
        val DEFAULT_FLAGS: Int = 0
    }
}
