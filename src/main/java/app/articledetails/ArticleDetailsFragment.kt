/*
 * Shows one article in a details screen. On attach it takes a view-model factory from the service
 * initializer and hands the held article to the view model. If the article has more linked items
 * than attachments, it fetches that content, stores it as attachments and emits an empty effect.
 * The view builds an ArticleDetailsView, wires a NativeFlowController to navigation and collects
 * effects while resumed, so the empty effect rebinds related stories. articleDetailsView is
 * lateinit, so onDestroyView and the posted toolbar runnable depend on onViewCreated having run.
 */
package app.articledetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.article5.Article
import app.article5.IssueSummary
import app.ui4.Resource
import app.di2.AppComponent2
import app.di2.ComponentImpl
import app.di2.ServiceInitializer
import app.ui.onboarding.ActionClickListener
import app.ui.onboarding.NavigationClickListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController
import com.evsanor.pressreader.android.reading.nativeflow.RelatedStoriesListener
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import io.reactivex.schedulers.Schedulers
import kotlin.math.min
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class ArticleDetailsFragment : BaseController() {

    companion object Keys {
    }

    /**
     * Set in onAttach and read lazily by the viewModels delegate, so the view model must not be
     * touched before then.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var articleDetailsView: ArticleDetailsView
    val articleViewModel: ArticleDetailsViewModel by viewModels { viewModelProvider }
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    var nativeFlowController: NativeFlowController? = null
    var article: Article? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no view the controller is null, so the result is dropped.
        nativeFlowController?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (ServiceInitializer.initializer as ComponentImpl?)?.let {
            viewModelProvider = it.viewModelFactoryProvider.get()
        }

        article?.let { article ->
            // Linked items are fetched when fewer of them are loaded as attachments
            with(articleViewModel) {
                this.article = article
                // Null lists count as 0. With 1 attachment and 3 linked items the content is
                // fetched; with 3 and 3 it is not.
                val articleAttachmentsSize = article.attachments?.size ?: 0
                val articleLinksSize = article.linkedItems?.size ?: 0
                if (articleAttachmentsSize < articleLinksSize) {
                    val ids = HashSet<String>()
                    // The HashSet removes duplicate ids, items without an id are skipped, and a
                    // linked item that is not an IssueSummary makes the cast throw.
                    article.linkedItems?.forEach { (it as IssueSummary).id?.let(ids::add) }
                    // The view model's CompositeDisposable owns this subscription and disposes it
                    // in onCleared.
                    disposables.add(
                        repository.fetchContent(ids, repository.defaultOptions())
                            .map { items ->
                                article.attachments = ArrayList(items)
                                items
                            }
                            .subscribeOn(Schedulers.io())
                            .subscribe({
                                // The collector in onViewCreated treats this value as the signal
                                // to bind related stories; errors are only logged.
                                sendEffect(OptionalValue.EmptyOptional.EMPTY)
                            }, { Timber.e(it) })
                    )
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.article_view, container, false)
    }

    override fun onDestroyView() {
        // This runs before super, while the views still exist; nulling the controller makes later
        // activity results no-ops.
        articleDetailsView.releaseResources()
        nativeFlowController?.release()
        nativeFlowController = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without card layout, the side padding views are hidden and the card becomes full width,
        // with no top or bottom margin and no corner radius.
        if (!AppComponent2.getInstance().appConfiguration.articleSettings.cardLayoutEnabled) {
            val articleCardViewPaddingLeft =
                view.findViewById<View>(R.id.article_card_view_padding_left)
            val articleCardViewPaddingRight =
                view.findViewById<View>(R.id.article_card_view_padding_right)
            val articleCardView = view.findViewById<CardView>(R.id.article_card_view_wrapper)

            articleCardViewPaddingLeft?.visibility = View.GONE
            articleCardViewPaddingRight?.visibility = View.GONE
            articleCardView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            (articleCardView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
            (articleCardView?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
            articleCardView?.radius = 0f
        }

        articleDetailsView = ArticleDetailsView(
            requireContext(),
            null,
            view.findViewById<Toolbar>(R.id.toolbar),
            view.findViewById<View>(R.id.bottom_toolbar),
            this
        )
        view.findViewById<FrameLayout>(R.id.root_frame_view).addView(articleDetailsView)
        // The post defers the toolbar setup to a later main-thread pass, after the view has been
        // assigned and added to the frame.
        articleDetailsView.post(ToolbarSetupRunnable(this, view))

        view.findViewById<View>(R.id.background_view)?.setOnClickListener(ActionClickListener(this, 1))
        view.findViewById<AnimatedPagePreview>(R.id.page_preview)?.setOnClickListener(NavigationClickListener(this, 1))

        // The views are passed as lambdas, so the controller looks them up on each call instead of
        // holding them from construction.
        nativeFlowController = object : NativeFlowController(
                controller = this,
                detailsView = { articleDetailsView },
                toolsView = { view.findViewById<ArticleToolsBlock>(R.id.article_tools_block) },
                authListener = null,
                pagePreview = { view.findViewById<AnimatedPagePreview>(R.id.page_preview) }
        ) {
            override fun onArticleMenu(article: Article) {
                popupPresenter?.openArticle(article)
            }

            override fun openArticle(article: Article) {
                appNavigator.openArticle(dialogRouter, article)
            }

            override fun onSectionClick(section: HomeFeedSection) {
                appNavigator.openHomeSection(dialogRouter, section)
            }

            override fun onTranslationChanged(translationResource: Resource<Boolean?>, article: Article) {
                articleDetailsView.setTranslationBadge(translationResource)
                // This goes through the field, so it does nothing once the controller has been
                // released.
                nativeFlowController?.refreshArticle(article)
            }
        }

        val effects = articleViewModel.effectFlow
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection restarts on each resume and is cancelled when the view drops below
            // RESUMED; collectLatest cancels unfinished handling when a newer effect arrives.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                effects.collectLatest { effect ->
                    if (effect == OptionalValue.EmptyOptional.EMPTY) {
                        // The width is the smaller of this value and maxArticleWidth, for example
                        // 1200 and 800 give 800.
                        val padding: Int = articleDetailsView.getImageMaxWidth()
                        articleDetailsView.relatedStories
                            .bindStories(
                                articleDetailsView.article.attachments as List<Article>,
                                    min(padding, ArticleDetailsView.maxArticleWidth),
                                RelatedStoriesListener(articleDetailsView)
                            )
                    }
                }
            }
        }

        // This reads the view model's lateinit article, which onAttach assigns only when article
        // was non-null.
        nativeFlowController?.showArticle(articleViewModel.article)
    }
}
