/*
 * Derives the articles load state for the search screen from both the articles and the
 * publications results, and ignores its argument. It posts loading until either result settles.
 * After that, only the articles result decides between error, success and a "nothing found"
 * message.
 */
package app.publications4

import app.ui4.Resource
import app.ui4.isError
import app.ui4.isLoading
import app.ui4.isSuccess
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesSearchStateUpdater(
    private val owner: SearchViewModel
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        val articles = owner.articlesResults.value
        val publications = owner.publicationsResults.value
        // A result counts as settled when it is present, is not an EmptyResource, and is either
        // not loading or already holds data. For example, loading articles with null data plus
        // null publications falls to the loading branch.
        if ((articles != null && (articles !is Resource.EmptyResource) && (!articles.isLoading || articles.data != null)) ||
            (publications != null && (publications !is Resource.EmptyResource) && (!publications.isLoading || publications.data != null))
        ) {
            if (articles != null && articles.isError) {
                val resourceMessage = (articles as Resource.ErrorResource<*>).message
                owner.articlesLoadState.value =
                    Resource.ErrorResource(resourceMessage, false)
            } else if (articles == null || !articles.isSuccess || (articles.data as ArticlesSearchResult?)?.items?.isEmpty() != true) {
                // Success also covers null or non-success articles and a null items list. Only a
                // successful result with an empty items list reaches the branch below.
                owner.articlesLoadState.value = Resource.SuccessResource(true, false)
            } else {
                // The error_searching text is filled in with the current query.
                owner.articlesLoadState.value = Resource.ErrorResource(
                    String.format(
                        owner.resourcesManager.getString2(R.string.error_searching),
                        owner.searchRepository.query
                    ), false
                )
            }
        } else {
            owner.articlesLoadState.value = Resource.LoadingResource(null)
        }
    }
}
