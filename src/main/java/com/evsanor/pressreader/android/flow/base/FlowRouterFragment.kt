/*
 * Hosts a stack of article-flow child screens and lets them reach the rest of the app through one
 * shared view model. onAttach must run first: it supplies the view model factory and installs the
 * internal listener, the popup presenter and the article listener, which the other methods reach
 * through viewModel with null-safe calls. Child screens call those listeners to open articles,
 * popups, newspapers, bookmarks and search. applyMode switches the shown content and resolves the
 * Service handed to the presenter. Selection and close events go to the external
 * ArticleActionListener given to setListener, which also hears onActionCleared from the child
 * lifecycle callbacks.
 */
package com.evsanor.pressreader.android.flow.base

import app.analytics4.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.article5.Article
import app.ralraro.DataProviderFragment
import autotranslate.AutoTranslatePrompt
import app.bookmark.PageMark
import app.bookmarks.RalraRoTextViewFragment
import app.bookmarks.BookmarksFragment
import bookmarks.SearchFragment
import app.listeners.ArticleListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.articledetails.BaseController
import app.article2.ArticleFragment
import app.di2.AppComponent2
import dialogs.InfoDialogBuilder
import app.feed.MonitorFeed
import app.feed.ReadLaterSources
import app.di5.Component
import app.di5.ComponentImpl
import app.flow.listeners.ArticlePreviewFlowController
import app.flow.listeners.InternalListener
import app.flow.listeners.FlowRouterLanguageCallback
import app.flow.listeners.FlowRouterLayoutChangeListener
import homefeed.HomeFeedFragment
import homefeed.TrackEvent
import app.library2.LibraryItem
import app.model.Comment
import app.model.IssueCollection
import app.ui4.NetworkUtils
import app.library.actions.NewspaperOpener
import app.library.actions.OpenNewspaperTask
import params.FlowParams
import search.AdvSearchQuery
import app.download2.TranslationLanguages.Language
import app.listeners.IdleTimeoutActivity
import app.article4.ArticleActionListener
import app.article4.ArticleViewMode
import app.article4.TranslationLanguageSource
import java.util.Locale
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference

/**
 * The class is open for subclassing, but its lifecycle overrides are final, so a subclass cannot
 * replace the listener wiring done in onAttach.
 */
open class FlowRouterFragment : RouterFragment() {

    /**
     * Assigned in onAttach; the view model's factory lambda reads it only on first access to
     * viewModel, so touching viewModel before onAttach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    val viewModel: ArticlePreviewFlowController by run {
        // The owner is resolved lazily without synchronization, so the view model must be first
        // read on one thread; store and creation extras share this one owner.
        val owner = lazy(LazyThreadSafetyMode.NONE, OwnerProvider(FragmentProvider(this)))
        createViewModelLazy(
            ArticlePreviewFlowController::class,
            ViewModelStoreLambda(owner),
            CreationExtrasLambda(owner)
        ) { viewModelProvider }
    }

    /**
     * Set only by applyMode in SmartFlow; while non-null, every later applyMode resolves the
     * service by its name, and the info dialog receives it as its item.
     */
    var currentServiceInfo: LibraryItem? = null
    /**
     * Resolved at the end of applyMode; read when building MonitorFeed and SearchFragment, so
     * those use whatever applyMode last chose.
     */
    var service: Service? = null
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Consulted only by onBackPressed when at most one child fragment is shown; with more
     * children, back is handled regardless.
     */
    var allowHandleBack: Boolean = true

    /**
     * Derived from the type of the top fragment, e.g. an ArticleFragment gives its getMode(); any
     * other type yields null, which onArticleSelected treats like SmartFlow.
     */
    val currentMode: ArticleViewMode?
        get() {
            return when (val topFlowFragment = topBaseFragment) {
                is FlowFragment -> topFlowFragment.getViewMode()
                is ArticleFragment -> topFlowFragment.getMode()
                is RalraRoTextViewFragment -> topFlowFragment.contentType
                else -> null
            }
        }

    /**
     * Hides the soft keyboard from whatever view holds focus, reports the selection, then clears
     * the child stack, so the listener is notified before the children are removed.
     */
    fun dispatchArticleSelection(article: Article?, prevLoaded: Boolean, nextLoaded: Boolean) {
        val currentFocus = requireActivity().currentFocus
        if (currentFocus != null) {
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
        // A null article falls back to the view model's publication, so the listener always
        // receives the current item when nothing specific was chosen.
        viewModel.articleActionListener?.onArticleStateChanged(
            if (article != null) article else viewModel.publication,
            prevLoaded,
            nextLoaded
        )
        popAllFragments()
    }

    fun findTopFlowFragment(): FlowFragment? {
        // findLast picks the FlowFragment nearest the end of childFragments, the most recently
        // added one; null when none is present.
        return childFragments.findLast { fragment ->
            fragment is FlowFragment
        } as? FlowFragment
    }

    /**
     * Each mode may change currentServiceInfo or the shown fragment; afterwards the service is
     * always re-resolved and pushed to the popup presenter.
     */
    fun applyMode(mode: ArticleViewMode, dataParam: FlowParams) {
        when (mode) {
            ArticleViewMode.SmartFlow -> {
                // The flow data must be a LibraryItem or null; any other non-null type throws
                // ClassCastException here.
                currentServiceInfo = dataParam.data as LibraryItem?
                viewModel.nativeFlowController?.libraryItem = currentServiceInfo
            }
            ArticleViewMode.TopNews -> {
                // Only when the home feed is on top is an Empty event sent to its view model.
                if (topBaseFragment is HomeFeedFragment) {
                    (topBaseFragment as HomeFeedFragment).viewModel.handleAction(TrackEvent.Empty)
                } else {
                    Objects.requireNonNull(AppComponent2.getInstance())
                    throw NullPointerException()
                }
            }
            ArticleViewMode.Bookmarks -> {
                val userProfileId: String? = AppComponent2.getInstance().serviceManager.currentService?.userInfo?.userProfileId

                val collection = Collection.ALL()

                val topFragment = topBaseFragment
                // The service is filled only if still unset, so the presenter has one before
                // bookmarks open; the step at the end of applyMode may still override it.
                if (service == null) {
                    service = AppComponent2.getInstance().serviceManager.currentService
                    viewModel.nativeFlowController?.service = service
                }

                val fragment = BookmarksFragment.FACTORY.newInstance(
                    false,
                    userProfileId,
                    emptyList(),
                    collection
                )
                // When bookmarks are already on top, the new instance goes through
                // addFragmentIfAdded instead of replacing the current screen.
                if (topFragment is BookmarksFragment) {
                    addFragmentIfAdded(fragment)
                } else {
                    replaceFragment(fragment)
                }
                // The opened collection is always the ALL collection built above, so analytics
                // reports that collection.
                AppComponent2.getInstance().analyticsTracker.trackCollectionOpened(
                    requireActivity(),
                    collection
                )
            }
            else -> {
            }
        }

        // Runs after every mode, including unhandled ones; because currentServiceInfo persists,
        // once SmartFlow set it, later modes still resolve the service by its name through
        // getOrDefaultByName.
        service = if (currentServiceInfo != null) {
            val serviceManager = AppComponent2.getInstance().serviceManager
            val serviceName = currentServiceInfo?.getServiceName()
            serviceManager.getOrDefaultByName(serviceName)
        } else {
            AppComponent2.getInstance().serviceManager.currentService
        }
        viewModel.nativeFlowController?.service = service
    }

    fun confirmArticleDownload(
        issueLanguage: Language,
        articleLanguage: Language,
        onBtnClick: Runnable?
    ) {
        // Both languages go into the prompt content; the optional runnable and this fragment go to
        // DialogListener, with DOWNLOADED_ARTICLE as the analytics flow type.
        AutoTranslatePrompt().show(
            requireContext(),
            AutoTranslatePrompt.Content(issueLanguage, articleLanguage),
            AnalyticsTracker.FlowType.DOWNLOADED_ARTICLE,
            DialogListener(onBtnClick, this)
        )
    }

    fun openArticleDetails(
        fragment: RouterFragment?,
        article: Article,
        articleLang: Language?,
        articleMode: ArticleViewMode?
    ) {

        // Feed lookup order: the top FlowFragment's adapter feed, then the view model's article
        // adapter feed, then a newly created ReadLaterSources.
        var articleFeed = findTopFlowFragment()?.adapter?.feed
        if (articleFeed == null) {
            articleFeed = (viewModel.articleAdapter)?.feed
            if (articleFeed == null)
                articleFeed = ReadLaterSources.create()
        }

        val articles = articleFeed!!.getArticles()

        if (!articles.contains(article)) {
            // Insert after the last article with the same index or the one just before it
            val id = article.page.number
            // Example: page numbers [3, 4, 4, 5, 7] and an article on page 5 match 4 or 5, so idx
            // is 3 and the article goes in at index 4; with no match idx is -1 and it goes in at
            // index 0.
            val idx = articles.indexOfLast { a ->
                val t = a.page.number
                t == id || t == (id - 1)
            }

            // The list returned by getArticles is modified in place before the feed is passed to
            // the router.
            articles.add(idx + 1, article)
        }

        // A null fragment falls back to the activity's router fragment, not this one; the
        // text-view flag is true only for TextView mode.
        AppComponent2.getInstance().router.openArticle(
            fragment ?: this.activityAsMain?.getRouterFragment(),
            articleLang,
            articleMode,
            articleMode == ArticleViewMode.TextView,
            false,
            article,
            viewModel.articleAction,
            articleFeed
        )
    }

    fun addComment(article: Article, comment: Comment) {
        // Nothing is shown when the presenter is missing or createPopup returns null.
        viewModel.nativeFlowController?.createPopup(article, null)
            ?.showComments(article, comment)
    }

    fun setListener(listener: ArticleActionListener) {
        // The listener receives state changes, added comments and onActionCleared from this
        // router.
        viewModel.articleActionListener = listener
    }

    fun showTranslationDialog(article: Article?) {
        val currentFragment = topBaseFragment
        // The original language is offered only for a translated article or in text view
        val translatedLang = AtomicReference<Language?>(
            if (currentFragment is TranslationLanguageSource && article != null) {
                // The article's language code is read from originalLanguage here and used below as a
                // Locale tag.
                val originalLang = article.originalLanguage
                val translatedLangIso = currentFragment.getTranslatedLanguageIso()
                // Example: a translated language code differing from originalLang adds an entry
                // named by the Locale display name plus the show_original text in parentheses; in
                // TextView mode the entry is offered even for an untranslated article.
                if (translatedLangIso != null && translatedLangIso != originalLang ||
                    currentMode === ArticleViewMode.TextView
                ) {
                    val displayName = Locale(originalLang).displayName
                    val originalName = String.format(
                        " (%s)", getString(R.string.show_original)
                    )
                    Language(
                        originalLang,
                        displayName + originalName
                    )
                } else null
            } else null
        )


        InfoDialogBuilder(context, translatedLang.get()).apply {
            style = R.style.Theme_Pressreader_Info_Dialog_Alert
            this.article = article
            viewMode = currentMode
            item = currentServiceInfo
            // The callback receives the same AtomicReference holder that produced the dialog's
            // language, not a copy of its value.
            callback = FlowRouterLanguageCallback(this@FlowRouterFragment, article, translatedLang)
        }.show()
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The presenter sees every result first, whatever the request code.
        viewModel.nativeFlowController?.onActivityResult(requestCode, resultCode, data)

        val fileUri = data?.data

        // Only this request code with a returned Uri uploads an attachment; if the top view lacks
        // an AddCommentView, the as? cast yields null and nothing happens.
        if (requestCode == 30001 && fileUri != null) {
            (topBaseFragment?.view?.findViewById<View>(R.id.add_comment_view) as? AddCommentView)?.uploadAttachment(
                fileUri
            )
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must precede any viewModel access below, since the lazy view model reads this factory
        // when first created.
        viewModelProvider =
            (Component.ComponentHolder.component as ComponentImpl).viewModelFactoryProvider.get()

        // The false flag limits the callbacks to direct children of this fragment.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                // Fires after a child detaches; onActionCleared is sent only when no children
                // remain.
                if (childFragments.isEmpty()) {
                    viewModel.articleActionListener?.onActionCleared()
                }
            }

            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // Also clears the action when a child view is created while exactly one fragment
                // is counted.
                if (getFragmentCount() == 1) {
                    viewModel.articleActionListener?.onActionCleared()
                }
            }
        }, false)

        // The flow screens report back presses and their top article to this router.
        viewModel.internalListener = object : InternalListener {
            override fun onBackClicked() {
                handleBack()
            }

            override fun onTopArticleChanged(article: Article) {
                viewModel.currentArticle = article
            }
        }

        // Built from this fragment's context; its callbacks call back into this router for the top
        // feed, mode and navigation.
        viewModel.nativeFlowController = ArticlePopupPresenter(context).apply {
            callbacks = object : ArticlePopupPresenter.PopupCallbacks {
                override fun getSharedObject(): Any? {
                    // The shared object is the top FlowFragment's feed, or null without one.
                    return findTopFlowFragment()?.adapter?.feed
                }

                // In SmartFlow the listener hears twice: first this close with the given article,
                // then dispatchArticleSelection with the publication before all children are
                // popped.
                override fun onArticleClose(article: Article?) {
                    viewModel.articleActionListener?.onArticleStateChanged(
                        article,
                        false,
                        true
                    )
                    // The mode here comes from the top FlowFragment only, unlike currentMode,
                    // which also considers article and text screens.
                    when (getMode()) {
                        ArticleViewMode.SmartFlow ->
                            dispatchArticleSelection(null, false, false)
                        else -> {
                        }
                    }
                }

                override fun getMode(): ArticleViewMode? {
                    return findTopFlowFragment()?.getViewMode()
                }

                override fun onRefresh(articleId: String) {
                    // Every child FlowFragment gets a full adapter refresh and every
                    // ArticleFragment rebinds its details view with that view's current values.
                    childFragments.forEach { fragment ->
                        when (fragment) {
                            is FlowFragment -> {
                                fragment.recyclerView?.adapter?.notifyDataSetChanged()
                            }
                            is ArticleFragment -> {
                                fragment.currentDetailsView?.let {
                                    it.bindArticle(
                                        it.article,
                                        it.service,
                                        it.sourceTitle,
                                        it.libraryItem,
                                        it.articleMode,
                                        it.translationLanguage
                                    )
                                }
                            }
                        }
                    }
                }

                override fun onArticleSelected(article: Article) {
                    // When app mode is enabled, selection always opens local issues instead and
                    // stops here.
                    if (viewModel.appConfiguration.appMode.isEnabled) {
                        appNavigator.openLocalIssues(this@FlowRouterFragment.context)
                        return
                    }

                    // SmartFlow or no mode dispatches the selection in place; other modes open the
                    // article's newspaper issue.
                    if (currentMode === ArticleViewMode.SmartFlow || currentMode == null) {
                        dispatchArticleSelection(article, false, true)
                    } else {
                        val newspaperInfo = NewspaperInfo.parse(article.issue?.issueName)
                        newspaperInfo.subtitle = article.displayName

                        // The host activity must be an IdleTimeoutActivity; otherwise this cast
                        // throws.
                        val activity =
                            requireActivity() as IdleTimeoutActivity
                        // Unlike onOpenNewspaper, this also sets skipDownload and openPage.
                        NewspaperOpener.downloadAndOpen(
                            activity, OpenNewspaperTask.OpenOptions(newspaperInfo).apply {
                                forceOpen = true
                                showProgress = true
                                skipDownload = true
                                openPage = true
                            },
                            null
                        )
                    }
                }

                override fun onLibraryItem(searchParams: AdvSearchQuery) {
                    // The search screen gets the service chosen by the last applyMode, which may
                    // still be null.
                    pushFragment(SearchFragment(this@FlowRouterFragment.service, searchParams))
                }

                override fun onShowView(article: Article, anchor: View) {
                    showTranslationDialog(article)
                }
            }
        }

        viewModel.articleListener = object : ArticleListener {

            override fun onOpenNewspaper(newspaperInfo: NewspaperInfo) {
                val activity = requireActivity() as IdleTimeoutActivity
                // Only forceOpen and showProgress are set here, so the download and open-page
                // steps keep their defaults.
                NewspaperOpener.downloadAndOpen(
                    activity, OpenNewspaperTask.OpenOptions(newspaperInfo).apply {
                        forceOpen = true
                        showProgress = true
                    },
                    null
                )
            }

            override fun onOpenInNewspaperView(article: Article, frameName: String?) {
                viewModel.nativeFlowController?.openInNewspaperView(article, frameName, false)
            }

            override fun onOpenArticle(article: Article) {
                // Articles opened this way go through the dialog router, not this fragment's
                // stack.
                appNavigator.openArticle(dialogRouter, article)
            }

            override fun onFullscreenChanged(show: Boolean) {
            }

            override fun onPageSetClick(pageSet: IssueCollection, anchor: View) {
                viewModel.nativeFlowController?.showLibraryItem(pageSet, anchor)
            }

            override fun onArticleClick(article: Article, anchor: View?) {
                viewModel.nativeFlowController?.showArticle(article, 0, 0, anchor, true)
            }

            override fun onOpenLocalIssues() {
                appNavigator.openLocalIssues(context)
            }

            override fun onArticleDetails(article: Article) {
                pushFragment(DataProviderFragment().apply {
                    source = article
                })
            }

            override fun onArticlePreview(article: Article) {
                viewModel.nativeFlowController?.openArticle(article)
            }

            override fun onArticleOpen(article: Article) {
                // A null fragment makes openArticleDetails use the activity's router fragment,
                // with the current mode passed through.
                openArticleDetails(null, article, null, currentMode)
            }

            override fun onHomeFeedSectionClick(homeFeedSection: HomeFeedSection) {
                // Types 0 and 4 open a titled section with different keys, 6 opens a plain
                // section, 7 shows a monitor feed; any other type does nothing.
                when (homeFeedSection.type) {
                    0 -> appNavigator.openHomeSectionTitle(
                        this@FlowRouterFragment,
                        homeFeedSection,
                        "topnews"
                    )
                    4 -> appNavigator.openHomeSectionTitle(
                        this@FlowRouterFragment,
                        homeFeedSection,
                        "readerschoice"
                    )
                    6 -> appNavigator.openHomeSection(
                        this@FlowRouterFragment,
                        homeFeedSection
                    )
                    7 -> {
                        // Example: a sectionId "x_42" gives ids[1] "42" and mark id 42; an id
                        // without an underscore throws IndexOutOfBoundsException, and a
                        // non-numeric second part throws NumberFormatException.
                        val ids = homeFeedSection.sectionId.split("_").toTypedArray()

                        val monitorFeed = MonitorFeed(
                            service,
                            PageMark(ids[1].toLong(), homeFeedSection.title)
                        )

                        val fragment = BookmarksFragment.FACTORY.newInstance(
                            true,
                            null, null, null
                        )
                        // The fragment is pushed before its adapter is configured, and
                        // recyclerView is read null-safely, so if its view is not yet created the
                        // adapter is only stored on the fragment.
                        pushFragment(fragment)

                        fragment.apply {
                            adapter = createAdapter(monitorFeed)

                            // The new layout shows the monitor text in the toolbar and sets up the
                            // layout manager; the old layout shows it in the spinner.
                            if (fragment.useNewLayout) {
                                mToolbarTitle.text = monitorFeed.monitorIdText()
                                configureLayoutManager()
                            } else {
                                setSpinnerText(monitorFeed.monitorIdText())
                            }
                            recyclerView?.adapter = fragment.adapter
                        }
                    }
                }
            }

            override fun onCommentFailed(article: Article, comment: Comment?) {
                // Connectivity is read once, so the toast and the added-comment report rely on the
                // same value.
                val isNetworkConnected = NetworkUtils.isNetworkConnected()

                // The connection error toast is shown only when the network is down; only then,
                // with a comment present, is it still reported as added.
                if (!isNetworkConnected) {
                    Toast.makeText(
                        this@FlowRouterFragment.context,
                        AppComponent2.getInstance().appContext.getString(R.string.error_problem_internet_connection),
                        Toast.LENGTH_LONG
                    ).show()
                }

                if (!isNetworkConnected && comment != null) {
                    viewModel.articleActionListener?.onCommentAdded(article, comment)
                }
            }

            override fun onBackClick() {
            }

            override fun onBackPressed() {
                // With more than one child, back is always handled; with one or none, only while
                // allowHandleBack is true.
                if (getFragmentCount() > 1) {
                    handleBack()
                    return
                }

                if (allowHandleBack)
                    handleBack()
            }
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Both NewspaperOpener tasks and this fragment's disposables are disposed when the
        // fragment is destroyed.
        NewspaperOpener.disposeAll()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener receives this fragment on each layout change of the root view.
        view.addOnLayoutChangeListener(FlowRouterLayoutChangeListener(this))
    }

    fun pushFragment(fragment: BaseController) {
        // Pushing always uses AddFragmentInitializer, whereas applyMode's bookmarks screen uses
        // replaceFragment's default setup.
        replaceFragment(fragment, transactionSetup = AddFragmentInitializer)
    }
}
