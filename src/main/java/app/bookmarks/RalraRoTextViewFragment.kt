/*
 * Shows an issue's articles as a scrolling text feed, with a toolbar that carries the masthead or
 * title, the current page, and bottom tools for listening, favorites, font, translation and more.
 * An IssueArticleLoader view model is built lazily from the library item whose row id is in the
 * fragment's arguments, and it supplies the adapter, the start page and the translation languages.
 * Views are looked up through viewLazy, which repeats the lookup after the fragment's view is
 * recreated. onViewCreated must run first, because it assigns the toolbar fields and the adapter
 * that the refresh, scroll, title and loading-state methods use. refreshContent then chooses
 * between the empty placeholder and the list, scrolls to the start page, and reloads the adapter
 * once when the view model has a reload pending.
 */
package app.bookmarks

import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ActionsBuilder
import app.navigation.AppNavigator
import app.collections.ui.RalraRoAdapter
import app.articlepreview.FeedViewHolderFactory
import app.article.ViewMode
import app.feed2.ArticleFeedItem as ArticleCardView
import app.feed2.ArticleGroupFeedItem
import app.feed2.TitledFeedItem
import app.catalog.ItemClickHandler
import app.ui4.Resource
import app.di2.AppComponent2 as AppComponent
import app.config2.AppConfig
import dialogs.InfoDialogBuilder
import app.feed.IssueArticleLoader
import app.flow.ArrangedGroup
import app.flow.ArticleCardBlock
import app.flow.FlowBlock
import app.widgets.applyInsets
import app.article5.Article
import app.article5.IssueLayout
import app.library2.LibraryItem
import app.listeners.DeferredActionRunnable
import app.article4.ArticleViewMode
import app.account.ClickHandler2
import app.flow.listeners.FlowFragmentClickListener
import app.download2.TranslationLanguages as Translations
import display.DisplayUtils
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue as CatalogIssue
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import java.util.Locale
import kotlin.jvm.internal.Ref

class RalraRoTextViewFragment : FlowFragment() {

    /**
     * Built on first read from the activity found for this fragment's context, with a
     * ReaderPageAction bound to this fragment as its listener.
     */
    private val actions by lazy {
        ActionsBuilder(AppNavigator.findActivity<android.app.Activity>(context)).apply {
            listener = ReaderPageAction(this@RalraRoTextViewFragment)
        }.create()
    }

    /**
     * The JVM getter is named translationBadgeView; each lookup on a new view also switches the
     * badge to auto-translation mode.
     */
    @get:JvmName("translationBadgeView")
    private val translationBadge: TranslationBadgeView by viewLazy {
        requireView().findViewById<TranslationBadgeView>(R.id.translation_badge_view)
            .apply { setMode(TranslationBadgeView.Mode.AUTO_TRANSLATION) }
    }


    /**
     * These lateinit fields are assigned only in onViewCreated, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logoImageView: ImageView
    private lateinit var toolbarTextView: TextView
    private lateinit var toolbarCurrentPosition: TextView
    private lateinit var categoryHeaderHolder: View
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var bottomToolbar: FrameLayout
    private lateinit var tocButton: ImageView

    /**
     * Returned by getViewMode and handed to the adapter and the info dialog; the adapter keeps the
     * value it had when onViewCreated ran.
     */
    var contentType: ArticleViewMode = ArticleViewMode.TextView
    /**
     * This lookup also sets the icon and listener once per view, on first access in onViewCreated.
     */
    private val favoriteButton: ImageView by viewLazy {
        requireView().findViewById<ImageView>(R.id.tools_favorite).apply {
            // The click listener keeps the issue in a shared holder so it can replace it later.
            val issueRef = Ref.ObjectRef<CatalogIssue?>()
            // The icon is filled only when the issue is found and isArchive is true; a null issue
            // gets the empty icon. This lookup reads getViewModel, so it creates the view model if
            // that has not happened yet.
            val issue = loadCatalogIssue(this@RalraRoTextViewFragment)
            setImageResource(if (issue?.isArchive == true) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
            issueRef.element = issue
            setOnClickListener(IssueFavoriteClickListener(issueRef, this@RalraRoTextViewFragment, this))
        }
    }

    /**
     * A click listener that does nothing keeps taps on the overlay, which is shown only while the
     * state is LoadingResource, from reaching the views beneath it.
     */
    private val loadingBlockingView: View by viewLazy {
        requireView().findViewById<View>(R.id.flLoading).apply {
            setOnClickListener(NoOpClickListener.INSTANCE)
        }
    }

    /**
     * Uses the same listener type and argument as the page preview, so both views react to a tap
     * in the same way.
     */
    private val listenButton: View by viewLazy {
        requireView().findViewById<View>(R.id.iv_tools_listen)
            .apply { setOnClickListener(ModeClickListener(this@RalraRoTextViewFragment, 0)) }
    }
    /**
     * Read once at construction, so AppComponent must be ready before the fragment is created.
     */
    private val serviceReachability = AppComponent.get().serviceReachability

    /**
     * Like lazy, but tied to the fragment's view: after the view is recreated, the next read looks
     * the value up again in the new view. Without a view the last value is kept.
     */
    private fun <T : Any> viewLazy(initializer: () -> T) = object : kotlin.properties.ReadOnlyProperty<Any?, T> {
        // The view that the cached value was found in; it is compared by identity to tell when the
        // view has been replaced.
        private var owner: View? = null
        private var value: T? = null
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T {
            val current = view
            // Example: the first read with view A runs the initializer; while there is no view the
            // value from A is returned; a later read with a new view B sees B !== A and runs the
            // initializer again.
            if (value == null || (current != null && current !== owner)) {
                owner = current
                value = initializer()
            }
            return value!!
        }
    }

    /**
     * Null when there is no library item or no service with its name; it is resolved once per
     * fragment instance and not again after the view is recreated.
     */
    private val currentServiceLazy = lazy {
        (loadLibraryItem(this))?.let {
            AppComponent.get().serviceManager.getByName(it.getServiceName())
        }
    }

    /**
     * The preview takes the article action as its document controller and opens the same mode as
     * the listen button when tapped.
     */
    private val pagePreview: AnimatedPagePreview by viewLazy {
        requireView().findViewById<AnimatedPagePreview>(R.id.page_preview).apply {
            setPdfDocumentController(articleAction)
            setOnClickListener(ModeClickListener(this@RalraRoTextViewFragment, 0))
        }
    }

    /**
     * Recomputes the loading indicator from the adapter's current items, so the adapter must
     * already have been assigned.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLoadingIndicator(allItemsAreEmptyCards())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            bottomToolbar = findViewById(com.comscore.R.id.bottom)
            logoImageView = findViewById(R.id.toolbar_spinner_masthead)
            toolbarTextView = findViewById(R.id.toolbar_spinner)
            toolbarCurrentPosition = findViewById(R.id.title_current_position)
            categoryHeaderHolder = findViewById(R.id.category_header_holder)
            collapsingToolbarLayout = findViewById(R.id.article_flow_collapsing_toolbar_layout)
            tocButton = findViewById<ImageView>(R.id.toolbar_toc).apply {
                // Reading listenButton and favoriteButton in the lines below runs their lookups,
                // which is when their click listeners are attached.
                setOnClickListener(ClickHandler2(this@RalraRoTextViewFragment, 1))
            }
            categoryHeaderHolder.visibility = View.VISIBLE
            tocButton.visibility = View.VISIBLE
            listenButton.visibility = if (canShowListen()) View.VISIBLE else View.GONE
            // Favorites are shown only when the feature is on and the service manager reports no
            // active services.
            favoriteButton.visibility =
                if (appConfig.features.favoritesEnabled && AppComponent.get().serviceManager.getActiveServices().isEmpty()) View.VISIBLE else View.GONE
            // The layout must contain this id; otherwise the non-null assertion throws.
            val root = findViewById<View>(R.id.root)!!
            root.applyInsets()
            val toolbarExtender: View = findViewById(R.id.toolbar_extender)
            toolbarExtender.visibility = View.GONE

            // Night mode prefers the white masthead when its file exists; otherwise the color
            // masthead is used if present. Example: in night mode with no white file but a color
            // file, the color file is shown. With neither file, the title text is shown instead.
            val path = when {
                DisplayUtils.isNightMode() && getViewModel().item.getWhiteMastheadFile().exists() -> {
                    getViewModel().item.getWhiteMastheadFile().absolutePath
                }
                getViewModel().item.getColorMastheadFile().exists() -> {
                    getViewModel().item.getColorMastheadFile().absolutePath
                }
                else -> null
            }
            if (path != null) {
                logoImageView.apply {
                    // decodeFile returns null when it cannot read the file, which leaves the image
                    // empty while it is still made visible.
                    setImageBitmap(BitmapFactory.decodeFile(path))
                    visibility = View.VISIBLE
                }
                toolbarTextView.visibility = View.GONE
            } else {
                logoImageView.visibility = View.GONE
                toolbarTextView.apply {
                    text = getViewModel().item.getTitle()
                    visibility = View.VISIBLE
                }
            }
            val toolsMore = bottomToolbar.findViewById<View>(R.id.tools_more)
            val toolsFont = bottomToolbar.findViewById<View>(R.id.iv_tools_font)
            val translateButton = bottomToolbar.findViewById<View>(R.id.tools_translate)
            // False whenever the item disables translation; otherwise true only when the map has
            // true for TEXT_VIEW, so a missing entry counts as false.
            val translation = when {
                getViewModel().item.isTranslationDisabled -> false
                else -> AppComponent.get().translationController.autoTranslationRepository.typeEnabledMap[ViewMode.TEXT_VIEW] == true
            }
            // On a phone with translation offered, More is shown and Font is hidden; in every
            // other case More is hidden and Font is shown, so exactly one of the two is visible.
            toolsMore?.visibility =
                if (!DisplayUtils.isTablet() && shouldShowTranslate()) View.VISIBLE else View.GONE
            toolsFont?.visibility =
                if (!DisplayUtils.isTablet() && shouldShowTranslate()) View.GONE else View.VISIBLE
            // The translate button is hidden only when auto-translation is off and
            // shouldShowTranslate is false.
            translateButton?.visibility =
                if (!translation && !shouldShowTranslate()) View.GONE else View.VISIBLE

            toolsFont?.setOnClickListener(FlowFragmentClickListener(this@RalraRoTextViewFragment))
            translateButton?.setOnClickListener(TranslateClickListener(this@RalraRoTextViewFragment, 0))
            toolsMore?.setOnClickListener(FlowFragmentClickListener(this@RalraRoTextViewFragment))
        }
        collapsingToolbarLayout.apply {
            // Clearing both scrims stops the collapsing toolbar from drawing a colored overlay
            // when it collapses.
            contentScrim = null
            statusBarScrim = null
        }

        // The controller's article listener must already be set, or the non-null assertion throws.
        adapter = RalraRoAdapter(
            getViewModel(),
            FeedViewHolderFactory(),
            controller.articleListener!!,
            articleAction,
            viewportSizer,
            contentType,
            true,
            ItemClickHandler(this@RalraRoTextViewFragment, 1),
            DeferredActionRunnable(this@RalraRoTextViewFragment, 1),
            null
        )

        recyclerView?.also { recyclerView ->
            recyclerView.adapter = adapter
            // Only the bottom padding is replaced; the other three sides keep their current
            // values.
            recyclerView.setPadding(
                recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight,
                view.context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom)
            )
            // Updates the page preview and title when the first shown article changes.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Starts at 0, so settling at the first item causes no update until the list has
                // moved away from it.
                var lastPosition = 0
                // Runs on scroll state changes rather than on every scrolled pixel. The layout
                // manager must be a LinearLayoutManager for the cast to succeed. If no article is
                // found, lastPosition is left unchanged.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    (this@RalraRoTextViewFragment.recyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition().also { position ->
                        getArticleAt(position)?.also { article ->
                            if (lastPosition != position) {
                                // The step is the signed difference in position. Example: moving
                                // from 3 to 5 passes 2, which updatePreview treats as a forward,
                                // animated change.
                                updatePreview(position - lastPosition, article)
                                updatePageTitle(article)
                                lastPosition = position
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Returns null for positions outside the block list. A group yields its first article, which
     * throws on an empty group. Consecutive title blocks recurse forward until a block with an
     * article or the end of the list is reached.
     */
    private fun getArticleAt(position: Int): Article? {
        if (adapter.blocks.size > position && position >= 0) {
            // Each element is cast to FlowBlock, so the list must hold only FlowBlock values or
            // nulls.
            val block = adapter.blocks[position] as FlowBlock?
            return when {
                block is ArticleCardBlock -> {
                    (block.item as ArticleCardView).article
                }
                block is ArrangedGroup -> {
                    (block.item as ArticleGroupFeedItem).articles.first().article
                }
                // A title block has no article of its own, so the next block's article is used.
                block?.item is TitledFeedItem -> {
                    getArticleAt(position + 1)
                }
                // Covers blocks that are not ArticleCardBlocks but still wrap an article card
                // item.
                block?.item is ArticleCardView -> {
                    (block?.item as ArticleCardView).article
                }
                else -> null
            }
        }
        return null
    }

    /**
     * True when every item has view type 12 or 6; an adapter with no items also gives true,
     * because all() on an empty range returns true.
     */
    private fun allItemsAreEmptyCards(): Boolean {
        return (0 until adapter.itemCount).all {
            when (adapter.getItemViewType(it)) {
                12, 6 -> true
                else -> false
            }
        }
    }

    private fun shouldShowTranslate(): Boolean {
        // Every condition must hold: the feature is on, access is not Free, a service exists and
        // is not a trial, and that service is not reachable. A trial service or a reachable one
        // each give false.
        return appConfig.features.translationEnabled
                && appConfig.readingSettings.accessMode != AppConfig.AccessMode.Free
                && currentServiceLazy.value != null
                && currentServiceLazy.value?.isTrial != true
                && !serviceReachability.isReachable(currentServiceLazy.value)
    }

    fun refreshContent(scrollToStartPage: Boolean) {
        // halfEmpty holds the result of allItemsAreEmptyCards; it switches between the placeholder
        // text and the list and also decides the loading indicator.
        allItemsAreEmptyCards().also { halfEmpty ->
            requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder).apply {
                setText(R.string.newsfeed_recommended_card_halfempty)
                visibility = if (halfEmpty) View.VISIBLE else View.GONE
            }
            recyclerView?.visibility = if (!halfEmpty) View.VISIBLE else View.GONE

            updateLoadingIndicator(halfEmpty)
            // The start page is the first article whose page number equals the item's priority,
            // which ItemCallback sets when a page is picked.
            val startPage = viewModelLazy.value.getArticles().find {
                it.page?.number ==
                        viewModelLazy.value.item.priority
            }
            if (startPage != null && scrollToStartPage) {
                (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    adapter.indexOf(startPage), initialScrollOffset
                )

                // With an offset of 0, updatePreview receives a step that is neither forward nor
                // non-zero, so the preview is loaded without those flags.
                updatePreview(initialScrollOffset, startPage)
                updatePageTitle(startPage)
            }
            // The pending flag is cleared before the reload, so the refreshContent(true) that runs
            // afterwards does not reload again unless the flag is set anew.
            if (!halfEmpty) viewModelLazy.value.let { block ->
                block.reloadPending.also { pageLoaded ->
                    block.reloadPending = false
                    if (pageLoaded) {
                        reloadAdapter(Runnable { refreshContent(true) })
                    }
                }
            }
        }
    }

    /**
     * The runnable is stored on the adapter before reload starts, so the adapter can run it after
     * the reload.
     */
    fun reloadAdapter(postReloadTask: Runnable) {
        adapter.clear()
        adapter.pendingRunnable = postReloadTask
        adapter.reload(true)

        // A set translation language shows the blocking overlay through LoadingResource; with no
        // translation language the overlay and badge get the empty state.
        if (viewModelLazy.value.translationLanguage != null) {
            updateLoadingState(Resource.LoadingResource(), null)
        } else {
            updateLoadingState(Resource.EmptyResource(), null)
        }
    }

    fun showInfoDialog() {
        // A "show original" entry is offered only when a preview language is set and differs from
        // the item's language. Example: French preview and English item give an entry with the
        // English code and the English name plus the postfix. In that case the item language must
        // be non-null for the assertion to pass.
        val previewTranslation = viewModelLazy.value.translationLanguage
        val currentTranslation = viewModelLazy.value.itemLanguage
        val translationSource = previewTranslation?.takeIf { it != currentTranslation }?.let {
            val postfix = String.format(" (%s)", getString(R.string.show_original))
            Translations.Language(currentTranslation!!.code, currentTranslation.displayName + postfix)
        }
        InfoDialogBuilder(context, translationSource).apply {
            style = R.style.Theme_Pressreader_Info_Dialog_Alert
            viewMode = contentType
            item = viewModelLazy.value.item
            callback = OriginalTextDialogListener(this@RalraRoTextViewFragment, currentTranslation)
        }.show()
    }

    /**
     * Returns early when the article has no issue. The image URL comes from the service of the
     * issue's library item and the article's page number; the two flags passed are whether the
     * step is positive and whether it is non-zero.
     */
    private fun updatePreview(i: Int, article: Article) {
        val document = article.issue ?: return
        pagePreview.apply {
            val cache = AppComponent.get().serviceManager
            loadPreview(
                article,
                document.getImageUrl(cache.getByName(document.getLibraryItem()?.getServiceName()), article.page.number),
                i > 0,
                i != 0
            )
        }
    }

    /**
     * With an article index the line reads as the date, a middle dot, and the page text built from
     * the article's page number and the item's page count; without one only the date is shown.
     */
    fun updatePageTitle(article: Article) {
        val item = viewModelLazy.value.item
        val date = item.getIssueDateString(resources.getString(R.string.date_format_1), Locale.getDefault())
        if (item.articleIndex != null) {
            toolbarCurrentPosition.text = String.format(
                "%s · %s", date,
                String.format(
                    getString(R.string.title_page),
                    article.page.number,
                    item.pageCount
                )
            )
        } else {
            toolbarCurrentPosition.text = date
        }
        toolbarCurrentPosition.visibility = View.VISIBLE
    }

    /**
     * A translation counts only when it differs from the item's language. Success with that
     * language is shown only when not every item is an empty card; every other case gets the empty
     * state.
     */
    fun updateLoadingIndicator(allItemsAreEmptyCards: Boolean) {
        val translation = viewModelLazy.value.translationLanguage.takeIf {
            it != viewModelLazy.value.itemLanguage
        }
        if (translation == null) {
            updateLoadingState(Resource.EmptyResource(), null)
        } else {
            if (!allItemsAreEmptyCards) {
                updateLoadingState(Resource.SuccessResource(true, false), translation)
            } else {
                updateLoadingState(Resource.EmptyResource(), null)
            }
        }
    }

    override fun getViewMode(): ArticleViewMode {
        return contentType
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.article_flow_text_view_fragment, container, false)
    }

    fun getViewModel() = viewModelLazy.value

    /** A page picked in the page dropdown becomes the item's current page and the list scrolls to it. */
    inner class ItemCallback(private val item: LibraryItem) : app.dropdown.DropdownPopup.Callback {
        override fun onPageSelected(page: app.article5.Page) {
            // refreshContent reads this priority to find the start page to scroll to.
            item.priority = page.number
            refreshContent(true)
        }
    }

    /** An action taken from an article's popup menu redraws the cards it may have changed. */
    fun handleAction() = adapter.notifyDataSetChanged()

    fun getTranslationBadge(): TranslationBadgeView {
        return translationBadge
    }

    /**
     * Properties are initialized in declaration order during construction, and this one comes
     * after the delegates above, which is fine only because those read it on first access. It
     * fills a missing article index from IssueLayout, and the non-null assertion throws when no
     * library item matches the row id.
     */
    private val viewModelLazy: Lazy<IssueArticleLoader> = lazy {
        val libraryItem = loadLibraryItem(this)
        val serviceManager = libraryItem?.let {
            AppComponent.get().serviceManager.getByName(it.getServiceName())
        }
        if (libraryItem?.articleIndex == null && libraryItem != null) {
            libraryItem.articleIndex = IssueLayout.load(libraryItem)
        }
        IssueArticleLoader(
            serviceManager,
            libraryItem!!
        )
    }

    fun updateLoadingState(state: Resource<Boolean>, translation: Translations.Language?) {
        // The overlay is visible only for LoadingResource. The badge is bound on every call, and
        // it is clickable only when translation is enabled, the state is success and a language is
        // given.
        loadingBlockingView.visibility = if (state is Resource.LoadingResource) View.VISIBLE else View.GONE
        translationBadge.bind(state)
        if (appConfig.features.translationEnabled && state is Resource.SuccessResource && translation != null) {
            translationBadge.setOnClickListener(TranslateClickListener(this, 0))
        } else {
            translationBadge.setOnClickListener(null)
        }
    }

    companion object Loader {
        /**
         * Used both as the scroll offset and as the preview step when jumping to the start page.
         */
        private const val initialScrollOffset = 0
        private fun loadLibraryItem(fragment: RalraRoTextViewFragment): LibraryItem? {
            // The row id is read from the fragment's arguments under "my_library_item_id".
            return AppComponent.get().myLibrary.findByRowId(fragment.args.getLong("my_library_item_id"))
        }

        private fun loadCatalogIssue(fragment: RalraRoTextViewFragment): CatalogIssue? {
            // Looks up the catalog issue by the view model item's cid, passing null as the first
            // argument; this creates the view model if needed.
            return AppComponent.get().settings
                .findByCid(null, fragment.getViewModel().item.getCid())
        }
    }
}
