/*
 * Routes NativeFlowController callbacks into the article fragment. Translation results update the
 * visible details view and are recorded in the view model, the article menu opens through the
 * popup presenter, and section and article clicks go through the fragment's navigator and dialog
 * router.
 */
package app.article2

import app.article5.Article
import app.feed.BaseFeed2
import app.ui4.Resource
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

class ArticleActionListener(
    val fragment: ArticleFragment,
    detailsViewProvider: ArticleDetailsViewProvider,
    toolsBlockProvider: BindingViewProvider,
    feed: BaseFeed2,
    pagePreviewProvider: BindingSecondaryViewProvider
) : NativeFlowController(
    fragment,
    detailsViewProvider,
    toolsBlockProvider,
    feed,
    pagePreviewProvider
) {
    override fun onTranslationChanged(
        it: Resource<Boolean?>,
        article: Article
    ) {
        // When no details view is cached, the pager is searched using the article's root name as
        // the tag; if nothing matches, the badge and mode calls are skipped.
        if (fragment.currentDetailsView == null) {
            fragment.currentDetailsView = fragment.binding.articleContent.pager.findViewWithTag(article.getRootName())
        }
        fragment.currentDetailsView?.setTranslationBadge(it)
        fragment.currentDetailsView?.setMode(fragment.getMode())
        refreshArticle(article)
        // Only a successful result marks the article id as translated; other results leave
        // translatedIds unchanged.
        if (it is Resource.SuccessResource) {
            fragment.viewModel.translatedIds.add(article.id)
        }
    }

    override fun onArticleMenu(article: Article) {
        popupPresenter?.openArticle(article)
    }

    override fun onSectionClick(section: HomeFeedSection) {
        fragment.appNavigator.openHomeSection(fragment.dialogRouter, section)
    }

    override fun openArticle(article: Article) {
        fragment.appNavigator.openArticle(fragment.dialogRouter, article)
    }
}
