/*
 * Shows a swipeable pager of articles, one details view per page, with next and previous buttons,
 * a page-image preview, a tools row and an optional bottom ad. onAttach fills the dependency
 * fields from the app components and, when initialArticle is set, loads the source, article list,
 * current index and service into the ArticlePagerPresenter. bindView then builds the action
 * listener, pager adapter and flow collectors from that presenter. Loaded-article effects refill
 * the adapter, and each page change refreshes the preview, arrow states and tools block.
 * initialArticle, contentSource and articleAction must be assigned before the fragment attaches,
 * because onAttach reads them.
 */
package app.article2

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.AdViewProvider
import app.analytics4.CompositeAnalyticsTracker
import app.article.ViewMode
import app.article4.ArticleViewMode
import app.article4.TranslationLanguageSource
import app.article5.Article
import app.articledetails.BaseBindingFragment
import app.articles2.ArticleActions
import com.evsanor.pressreader.android.databinding.ArticleBinding
import com.evsanor.pressreader.android.databinding.ArticleContentBinding
import app.di5.Component
import display.DisplayUtils
import app.download2.TranslationLanguages
import app.feed.BaseFeed2
import app.feed.BookmarksSource
import app.feed.CachedSource
import app.feed.FeedProvider
import app.feed.IssueArticleLoader
import app.feed.PreloadedFeed
import app.widgets.applyInsets
import app.di2.AppComponent2
import app.di5.ComponentImpl
import advertisement.AdUnit
import kotlinx.coroutines.flow.filterIsInstance
import app.navigation.AppNavigator
import app.actions.ArticleAction
import app.ui4.NetworkUtils
import app.extensions2.DalraVanUtils.hide
import app.extensions2.DalraVanUtils.makeVisible as show
import advertisement.AdPlacement
import advertisement.AdPosition
import advertisement.AdsRepository
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import javax.inject.Inject
import kotlinx.coroutines.launch

class ArticleFragment: BaseBindingFragment<ArticleBinding>(), TranslationLanguageSource {

    /**
     * Although marked for injection, this field and the three below are also assigned by hand in
     * onAttach. This one must be set before viewModel is first read, because the factory producer
     * returns it.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var advertisementFramework: AdViewProvider

    @Inject
    lateinit var adsRepository: AdsRepository

    @Inject
    lateinit var analyticsTracker: CompositeAnalyticsTracker

    /**
     * Created in bindView. Each page view and the tools-block callbacks route user actions through
     * it, and onDestroy releases it.
     */
    var flowController: ArticleActionListener? = null

    /**
     * Read only in onAttach. If it is null there, the presenter is not loaded, and bindView may
     * then find no article and pop back to the root.
     */
    var initialArticle: Article? = null

    /**
     * Used as the presenter's provider when set; otherwise onAttach falls back to
     * FeedProvider.feed.
     */
    var contentSource: BaseFeed2? = null

    var articleAction: ArticleAction? = null

    /**
     * When true, updateArticles fills the pager with only the presenter's current article and
     * ignores the loaded list.
     */
    var singleArticleMode = false

    var reversedOrder = false

    var currentDetailsView: ArticleDetailsView? = null

    /**
     * Set in bindView from the bookmark collection behind the provider, and handed to each page
     * view as it is created.
     */
    var explicitHashtag: String? = null
    var articleId: String? = null
    var toolsEnabled = false

    // The view model store owner is resolved lazily from the fragment itself
    val viewModel: ArticlePagerPresenter by run {
        // LazyThreadSafetyMode.NONE skips synchronization, so the owner must be resolved from a
        // single thread, in practice the main thread.
        val ownerProducer = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(ArticleFragmentProvider(this)))
        createViewModelLazy(
            ArticlePagerPresenter::class,
            ViewModelStoreProvider(ownerProducer),
            CreationExtrasProvider(ownerProducer),
            factoryProducer = { viewModelProvider })
    }

    /**
     * onPageScrolled reads this to label a page change as "navigate" or "swipe". navigateToPage
     * sets it to true before it moves the pager.
     */
    var navigatedByButton = true

    companion object {}

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ArticleBinding =
            ArticleBinding::inflate

    override fun bindView(binding: ArticleBinding) {
        // Without a loaded article, none of the setup below can run, so the fragment returns to
        // the root and leaves the view unbound.
        if (!viewModel.isArticleInitialized()) {
            routerFragment?.popToRootFragment()
            return
        }
        val articleBinding = binding.articleContent
        articleBinding.root.applyInsets()

        // An empty click listener still makes the root clickable, so taps on blank areas are
        // consumed here and do not reach views underneath.
        binding.root.setOnClickListener { }
        // In newspaper mode the root does not fit system windows. The content view gets its insets
        // from applyInsets instead.
        binding.root.fitsSystemWindows = !(arguments?.getBoolean("ArticleFragment.newspaperMode", false) ?: false)
        flowController = ArticleActionListener(this,
                ArticleDetailsViewProvider(this),
                BindingViewProvider(binding),
                viewModel.provider,
                BindingSecondaryViewProvider(binding)).apply {
            // The listener starts with the presenter's current article. Page views receive this
            // listener when the adapter creates them.
            setArticle(viewModel.article)
        }
        articleBinding.bNext.setOnClickListener {
            navigateToPage(1)
        }
        articleBinding.bPrevious.setOnClickListener {
            navigateToPage(-1)
        }

        // The ad view is added only when the repository holds an article-bottom unit.
        // BottomAdListener gets the binding so it can change the surrounding chrome.
        adsRepository.findAd<AdUnit>(AdPlacement.ARTICLE, AdPosition.BOTTOM)?.let { ad ->
            articleBinding.adContainer.addView(advertisementFramework.createView(requireContext(), ad, BottomAdListener(binding)))
        }

        // One CachedSource wrapper is removed so the bookmark check below sees the wrapped
        // provider.
        var provider = viewModel.provider
        if (provider is CachedSource<*>) {
            provider = provider.provider
        }
        val collection = if (provider is BookmarksSource) provider.collection else null
        // A hashtag is set only for a named bookmark collection. A read-later collection, or any
        // provider that is not a BookmarksSource, leaves it null.
        explicitHashtag = if (collection == null || collection.isReadLater()) null else collection.name
        toolsEnabled = true

        articleId = viewModel.article.displayName

        // Set from whether the issue is right-to-left, and false when the article has no issue
        // info.
        reversedOrder = viewModel.article.issueInfo?.isRightToLeft() ?: false

        with(articleBinding) {
            // The preview and the adapter are set up before the page callback is registered, so
            // the first callback finds an adapter to read item counts from.
            pagePreview.setPdfDocumentController(viewModel.serviceSubscription)
            pager.adapter = ArticlePagerAdapter()
            pager.registerOnPageChangeCallback(PageChangeListener(this@ArticleFragment))
        }

        analyticsTracker.trackArticleOpened(requireActivity(), viewModel.article)

        val stateFlow = viewModel.state
        val stateOwner = viewLifecycleOwner
        // Collection runs only while the view is resumed and stops with the view lifecycle, so no
        // state is applied to a stopped or destroyed view.
        stateOwner.lifecycleScope.launch {
            ArticleStateCollector(stateOwner, stateFlow.filterIsInstance<ArticlesState>(), this@ArticleFragment)
        }

        val effectFlow = viewModel.effectFlow
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch {
            effectOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only ArticlesLoaded effects are handled here; any other effect type is ignored.
                // Collection stops below STARTED and resumes on restart.
                effectFlow.collect { e ->
                    if (e is ArticlesLoaded) {
                        updateArticles(e.articles)
                    }
                }
            }
        }
    }

    /**
     * Removes the ad frame, close button and progress indicator, and makes sure both toolbars are
     * visible.
     */
    fun hideAdChrome() = with(articleContent) {
        hide(adFrameLayout)
        hide(adClose)
        hide(progress)
        hide(adFrame)
        show(bottomToolbar)
        show(toolbar)
    }

    fun updateArticles(articles: List<Article>) {
        val adapter = articleContent.pager.adapter as? ArticlePagerAdapter
        if (adapter != null) {
            // The list is cleared and rebuilt in place, because the adapter holds it as its own
            // MutableList. notifyDataSetChanged then rebinds every page.
            adapter.articles.clear()
            val article = viewModel.article
            if (singleArticleMode) {
                adapter.articles.add(article)
            } else {
                adapter.articles.addAll(articles)
            }
            adapter.notifyDataSetChanged()
        }
        // Runs even when no adapter is set. The item count is then 0, so both arrows end up
        // disabled.
        updateNavigationArrows()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results without an Intent are dropped. Otherwise the result goes to the popup, if the
        // listener currently has one.
        data?.let { flowController?.popupPresenter?.popup?.onActivityResult(requestCode, resultCode, it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val app = AppComponent2.getInstance()
        // Assigned before viewModel is touched below, because the lazy view model asks for this
        // factory the first time it is created.
        viewModelProvider = (Component.ComponentHolder.component as ComponentImpl).viewModelFactoryProvider.get()
        advertisementFramework = app.adViewProviderLazy.get()
        adsRepository = app.adsRepository
        analyticsTracker = app.analyticsTracker

        initialArticle?.let { a ->
            viewModel.apply {
                provider = contentSource ?: FeedProvider.feed
                // An issue loader is replaced by a PreloadedFeed snapshot built from its current
                // articles and data.
                if (provider is IssueArticleLoader) {
                    provider = PreloadedFeed(getArticles(), provider.getData())
                }
                service = serviceManager.getOrDefaultByName(
                    a.issue?.libraryItem?.serviceName
                )
                article = a
                // Matches by displayName. If the article is not in the list, the index is -1, and
                // hasNext and hasPrevious both return false.
                currentIndex = getArticles().indexOfFirst { it.displayName == a.displayName }
                serviceSubscription = articleAction
                provider.listener = ControllerCallback(this)
                // Queues the full list to the presenter. bindView's effect collector refills the
                // pager only when an ArticlesLoaded effect arrives.
                sendAction(ArticleViewAction.ArticlesLoaded(getArticles()))
            }
        }

        // Runs on every attach, whether or not initialArticle was set.
        viewModel.countRead()
    }


    override fun onDestroy() {
        super.onDestroy()
        flowController?.releaseResources()
    }

    val articleContent: ArticleContentBinding
        get() = binding.articleContent

    fun updateNavigationArrows() {
        val nextButton = articleContent.bNext
        // The "next" button always moves forward and the "previous" button back, so each checks the
        // item in its own direction.
        nextButton.isEnabled = hasNext(viewModel.currentIndex)
        // A disabled arrow is drawn at half opacity: 255 / 2 gives 127.
        nextButton.imageAlpha = if (nextButton.isEnabled) 255 else (255 / 2)

        val previousButton = articleContent.bPrevious
        previousButton.isEnabled = hasPrevious(viewModel.currentIndex)
        previousButton.imageAlpha = if (previousButton.isEnabled) 255 else (255 / 2)
    }

    /**
     * True for any index after the first that is still in range. With 3 items, index 0 gives false
     * and indices 1 and 2 give true; with no adapter or no items it is false.
     */
    fun hasPrevious(index: Int) =
        index > 0 && index < (articleContent.pager.adapter?.itemCount ?: 0)


    /**
     * True while a later item exists. With 3 items, indices 0 and 1 give true, index 2 gives
     * false, and -1 gives false.
     */
    fun hasNext(index: Int) =
        index >= 0 && index < (articleContent.pager.adapter?.itemCount ?: 0) - 1

    /**
     * s is a relative step, +1 for the next button and -1 for the previous one. The pager scrolls
     * to the new item with animation.
     */
    fun navigateToPage(s: Int) {
        articleContent.pager.apply {
            navigatedByButton = true
            setCurrentItem(getCurrentItem() + s, true)
        }
    }

    /**
     * diff is positive when moving forward. For example, going from page 2 to page 3 gives 1,
     * which loadPreview receives as the forward flag.
     */
    fun onPageScrolled(prevPos: Int, newPos: Int) = with(articleContent) {
        val diff = newPos - prevPos
        val method = if (navigatedByButton) "navigate" else "swipe"
        val issue = viewModel.article.issue
        // A positive translation means the bottom toolbar is currently shifted down from its
        // resting place.
        val toolbarMoved = bottomToolbar.translationY > 0
        if (issue != null) {
            // Offline, the preview is hidden only in the TopNews and TextView modes. Other modes
            // still attempt a preview load.
            val isOffline =
                    !NetworkUtils.isNetworkConnected() && this@ArticleFragment.getMode() in listOf(
                        ArticleViewMode.TopNews, ArticleViewMode.TextView)
            if (isOffline) {
                pagePreview.animateVisibility(View.GONE, 500, 1f, 0f)
            } else {
                val toolbarOut = pagePreview.visibility == View.GONE
                // The toolbar should move when the position did not change, the preview is hidden,
                // or the toolbar is already shifted. loadPreview receives the inverse of this.
                val moveToolbar = diff == 0 || toolbarOut || toolbarMoved
                viewModel.service?.also { service ->
                    val sliddingNext = diff > 0
                    // A preview loads only when the presenter has a service and the article has a
                    // page. Otherwise the preview keeps its current state.
                    viewModel.article.page?.also {
                        pagePreview
                            .loadPreview(viewModel.article,
                                    issue.getImageUrl(service, it.number),
                                    sliddingNext,
                                    !moveToolbar)
                    }
                }
            }
        } else {
            pagePreview.animateVisibility(View.GONE, 500, 1f, 0f)
        }

        updateNavigationArrows()
        pager.post(ScrollRunnable(this@ArticleFragment, this, method, newPos, prevPos))
        // The tools block is rebound on every page change. Each callback reads viewModel.article
        // when it is tapped, so it acts on the article that is current then.
        articleToolsBlock.bind(viewModel.article, toolsEnabled, object : ArticleToolsBlock.Listener {
            override fun onShare() {
                ArticleActions.bookmarkArticle(AppNavigator.findActivity(context), viewModel.service,
                    viewModel.article);
            }

            override fun onComment() {
                flowController?.showComments(this@ArticleFragment.viewModel.article)
            }

            override fun onBookmark() {
                flowController?.toggleBookmark(this@ArticleFragment.viewModel.article)
            }

            override fun onListen(anchor: View) {
                // The anchor's x and y, converted to whole pixels, give the position for the
                // listen menu.
                flowController?.showListenMenu(this@ArticleFragment.viewModel.article, anchor.x.toInt(),
                        anchor.y.toInt(), anchor)
            }

            override fun onMore() {
                flowController?.popupPresenter?.showArticle(this@ArticleFragment.viewModel.article, 0, 0, articleToolsBlock, true)
            }

        })
    }

    /**
     * On API 33 and later the typed getSerializable is used. Earlier versions fall back to a safe
     * cast, so a missing or wrong-type value gives TopNews.
     */
    fun getMode(): ArticleViewMode {
        val mode = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("ArticleFragment.mode", ArticleViewMode::class.java)
            } else {
                it.getSerializable("ArticleFragment.mode") as? ArticleViewMode
            }
        }
        return mode ?: ArticleViewMode.TopNews
    }

    /**
     * Returns null when there are no arguments or no stored language. onBindViewHolder then uses
     * auto-translation.
     */
    fun getTranslation(): TranslationLanguages.Language? =
        arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("ArticleFragment.translation", TranslationLanguages.Language::class.java)
            } else {
                it.getSerializable("ArticleFragment.translation") as? TranslationLanguages.Language
            }
        }

    /**
     * Uses the fragment's arguments and fields when creating pages, so flowController and
     * explicitHashtag must be set before the pager lays out its first page.
     */
    inner class ArticlePagerAdapter(val articles: MutableList<Article> = ArrayList()) :
        RecyclerView.Adapter<ArticlePagerAdapter.ArticleViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
            return ArticleViewHolder(
                FrameLayout(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // The popup flag picks the popup variant of the details view. Both variants
                    // are configured the same way and share the fragment's toolbars and view
                    // lifecycle owner.
                    addView(if (arguments?.getBoolean("ArticleFragment.popupKey", false) == true)
                        ArticleDetailsView.PopupArticleDetailsView(
                            this@ArticleFragment.context,
                            null,
                            articleContent.toolbar,
                            articleContent.bottomToolbar,
                            viewLifecycleOwner
                        ).apply {
                            setNewspaperMode(arguments?.getBoolean("ArticleFragment.newspaperMode", false) ?: false)
                            setPdfController(viewModel.serviceSubscription)
                            setExplicitHashtag(explicitHashtag)
                            setListener(flowController)
                        }
                    else
                        ArticleDetailsView(
                            this@ArticleFragment.context, null, articleContent.toolbar, articleContent.bottomToolbar, viewLifecycleOwner
                        ).apply {
                            setNewspaperMode(arguments?.getBoolean("ArticleFragment.newspaperMode", false) ?: false)
                            setPdfController(viewModel.serviceSubscription)
                            setExplicitHashtag(explicitHashtag)
                            setListener(flowController)
                        })

                })
        }

        override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
            val article = articles[position]
            with(holder.articleView) {
                bindArticle(
                    article,
                    viewModel.service,
                    null,
                    article.layout,
                    getMode(),
                    getTranslation() ?: viewModel.autoTranslationRepository.findAutoTranslationLanguage(
                        article.originalLanguage,
                        ViewMode.ARTICLE_DETAILS
                    )
                )
                // Each page's details view is tagged with the article's rootName.
                tag = article.rootName
            }
        }

        override fun onViewRecycled(holder: ArticleViewHolder) {
            super.onViewRecycled(holder)
            // Releases a page view's resources when it leaves the pool of bound views. The view
            // itself may be reused for another article.
            holder.articleView.releaseResources()
        }

        override fun getItemCount() = articles.size

        inner class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Relies on the details view being the FrameLayout's only child, at index 0, as
             * onCreateViewHolder builds it.
             */
            val articleView: ArticleDetailsView = (itemView as FrameLayout).getChildAt(0) as ArticleDetailsView
        }
    }

    override fun getTranslatedLanguageIso(): String =
            currentDetailsView?.getTranslatedLanguageIso() ?: ""

    override fun onLanguageSelected(translation: TranslationLanguages.Language) {
        // Does nothing when no details view is current.
        currentDetailsView?.loadTranslation(translation)
    }
}
