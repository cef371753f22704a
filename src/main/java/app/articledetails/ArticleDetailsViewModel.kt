/*
 * Holds the article and the content subscriptions for the details screen. It handles no events,
 * and when cleared it disposes every subscription the fragment added.
 */
package app.articledetails

import app.article5.Article
import app.content.ContentRepositoryHolder
import app.contract.BaseViewModel
import io.reactivex.disposables.CompositeDisposable

class ArticleDetailsViewModel : BaseViewModel<ArticleDetailsEvent, ArticleDetailsState, OptionalValue>() {

    lateinit var article: Article
    val disposables = CompositeDisposable()
    val repository = ContentRepositoryHolder.instance

    override fun handleAction(action: ArticleDetailsEvent) {
        // No events are handled here
    }

    override fun onCleared() {
        disposables.dispose()
    }

    override fun createInitialState(): ArticleDetailsState = ArticleDetailsState
}
