/*
 * Derives the publications load state for the search screen from both the articles and the
 * publications results, and ignores its argument. It posts loading until either result is present,
 * non-empty and not merely loading without data. After that, only the publications result decides
 * between error, success and a "nothing found" message built from the query.
 */
package app.publications4

import app.ui4.Resource
import app.ui4.isError
import app.ui4.isLoading
import app.ui4.isSuccess
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

class SearchResultStateUpdater(
    private val owner: SearchViewModel
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        val articles = owner.articlesResults.value
        val publications = owner.publicationsResults.value
        if ((articles != null && (articles !is Resource.EmptyResource) && (!articles.isLoading || articles.data != null)) ||
            (publications != null && (publications !is Resource.EmptyResource) && (!publications.isLoading || publications.data != null))
        ) {
            // An error result is cast to ErrorResource so that its server message can be reused.
            if (publications != null && publications.isError) {
                val fromServer = (publications as Resource.ErrorResource<*>).message
                val resourceMessage = when {
                    // A blank server message, such as one made only of spaces, is replaced with
                    // the error_contacting_server text.
                    fromServer.trim().isEmpty() -> owner.resourcesManager.getString2(R.string.error_contacting_server)
                    else -> fromServer
                }
                owner.publicationsLoadState.value =
                    Resource.ErrorResource(resourceMessage, false)
            } else if (publications == null || !publications.isSuccess || (publications.data as PublicationsSearchResult?)?.newspapers?.data?.isNotEmpty() == true) {
                // Success also covers null or non-success publications. A successful result passes
                // only when its newspapers data is non-empty, so null data or an empty list falls
                // through to the "nothing found" error.
                owner.publicationsLoadState.value = Resource.SuccessResource(true, false)
            } else {
                // The error_searching text is filled in with the current query.
                owner.publicationsLoadState.value = Resource.ErrorResource(
                    String.format(
                        owner.resourcesManager.getString2(R.string.error_searching),
                        owner.searchRepository.query
                    ), false
                )
            }
        } else {
            owner.publicationsLoadState.value = Resource.LoadingResource(null)
        }
    }
}
