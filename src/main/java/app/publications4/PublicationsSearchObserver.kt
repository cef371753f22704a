/*
 * Recomputes booksLoadState from the four search results held by the view model and ignores the
 * value it receives. Interest and book results take part only when interestsEnabled and
 * booksSearchActive are set; a disabled source meets its condition automatically. States are
 * tested in a fixed order and the first match is posted: loading, all failed with no publications
 * data, server error, several no-result shapes, network error, then success. Each ErrorResource
 * carries a boolean that differs between branches, so reordering them also changes that flag.
 */
package app.publications4

import app.ui4.Resource
import app.ui4.dataOrNull
import app.ui4.isError
import app.ui4.isSuccess
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

/**
 * Combines the articles, publications, interests and books search results into a single
 * loading, error or success state posted to `booksLoadState`.
 */
internal class PublicationsSearchObserver(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val articlesResult = viewModel.articlesResults.value
        val publicationsResult = viewModel.publicationsResults.value
        val interestsResult = viewModel.interestResults.value
        val booksResult = viewModel.bookResults.value

        // Loading holds only while every enabled source is still empty per isEmptyResult. For
        // example, with interests off and books inactive, only articles and publications are
        // checked.
        val isLoading = viewModel.isEmptyResult(articlesResult) &&
                viewModel.isEmptyResult(publicationsResult) &&
                (!viewModel.interestsEnabled || viewModel.isEmptyResult(interestsResult)) &&
                (!viewModel.booksSearchActive || viewModel.isEmptyResult(booksResult))

        if (isLoading) {
            viewModel.booksLoadState.value = Resource.LoadingResource(null)
        } else {
            // When articles and every enabled interest and book result have failed, the articles
            // error is shown unless publications still return newspapers. If they do, evaluation
            // continues below.
            if (articlesResult != null && articlesResult.isError &&
                (!viewModel.interestsEnabled || interestsResult != null && interestsResult.isError) &&
                (!viewModel.booksSearchActive || booksResult != null && booksResult.isError)
            ) {
                val publicationsData = publicationsResult.dataOrNull() as? PublicationsSearchResult
                val pubNewspapers = publicationsData?.newspapers
                val isPubDataValid = pubNewspapers?.data?.isNotEmpty() == true

                if (!isPubDataValid) {
                    // The message comes from the articles error, not from the interest or book
                    // errors.
                    viewModel.booksLoadState.value = Resource.ErrorResource((articlesResult as Resource.ErrorResource<*>).message, false)
                    return
                }
            }

            // Articles count as absent when they are null, an EmptyResource, or a success whose
            // query no longer matches the repository query. Together with every other enabled
            // source failing, this posts the server error with the flag true.
            val isAnyNonError = (articlesResult == null || articlesResult is Resource.EmptyResource || articlesResult.isSuccess && articlesResult.data?.query != viewModel.searchRepository.query) &&
                    (!viewModel.interestsEnabled || interestsResult != null && interestsResult.isError) &&
                    (!viewModel.booksSearchActive || booksResult != null && booksResult.isError) &&
                    publicationsResult != null && publicationsResult.isError

            if (isAnyNonError) {
                val errorMsg = viewModel.resourcesManager.getString2(R.string.error_contacting_server)
                viewModel.booksLoadState.value = Resource.ErrorResource(errorMsg, true)
            } else {
                // Same absent-articles test, but here every other enabled source succeeded with
                // nothing found; the current query is formatted into the searching message.
                val isAllSuccess = (articlesResult == null || articlesResult is Resource.EmptyResource || articlesResult.isSuccess && articlesResult.data?.query != viewModel.searchRepository.query) &&
                        (!viewModel.interestsEnabled || interestsResult != null && interestsResult.isSuccess && interestsResult.data?.isEmpty() == true) &&
                        (!viewModel.booksSearchActive || booksResult != null && booksResult.isSuccess && booksResult.data?.isEmpty() == true) &&
                        publicationsResult != null && publicationsResult.isSuccess &&
                        publicationsResult.data?.newspapers?.data.isNullOrEmpty()

                if (isAllSuccess) {
                    val errorFallback = viewModel.resourcesManager.getString2(R.string.error_searching)
                    val errorSearch = String.format(errorFallback, viewModel.searchRepository.query)
                    viewModel.booksLoadState.value = Resource.ErrorResource(errorSearch, true)
                } else {
                    // Unlike the previous check, this one needs an articles success with empty
                    // items, and it posts the same message with the flag false.
                    val isGlobalEmpty = articlesResult != null && articlesResult.isSuccess &&
                            articlesResult.data?.items?.isEmpty() == true &&
                            (!viewModel.interestsEnabled || interestsResult != null && interestsResult.isSuccess && interestsResult.data?.isEmpty() == true) &&
                            (!viewModel.booksSearchActive || booksResult != null && booksResult.isSuccess && booksResult.data?.isEmpty() == true) &&
                            publicationsResult != null && publicationsResult.isSuccess &&
                            publicationsResult.data?.newspapers?.data.isNullOrEmpty()

                    if (isGlobalEmpty) {
                        val errorFallback2 = viewModel.resourcesManager.getString2(R.string.error_searching)
                        val errorSearch2 = String.format(errorFallback2, viewModel.searchRepository.query)
                        viewModel.booksLoadState.value = Resource.ErrorResource(errorSearch2, false)
                    } else {
                        val articlesFilteredData = articlesResult.dataOrNull() as? ArticlesSearchResult
                        // Null interests or books data fails its test, because null == true is
                        // false. The publications term holds when newspapers data is null or
                        // empty, and the final error term ignores books.
                        val isFilteredEmpty = articlesFilteredData != null && articlesFilteredData.items?.isEmpty() == true &&
                                (!viewModel.interestsEnabled || interestsResult.dataOrNull()?.isEmpty() == true) &&
                                (!viewModel.booksSearchActive || booksResult.dataOrNull()?.isEmpty() == true) &&
                                !(publicationsResult.dataOrNull().let { (it as? PublicationsSearchResult)?.newspapers?.data } != null && publicationsResult.dataOrNull().let { (it as? PublicationsSearchResult)?.newspapers?.data?.isNotEmpty() == true }) &&
                                (articlesResult != null && articlesResult.isError || (viewModel.interestsEnabled && interestsResult != null && interestsResult.isError) || publicationsResult != null && publicationsResult.isError)

                        if (isFilteredEmpty) {
                            val errorNetwork = viewModel.resourcesManager.getString2(R.string.error_network_error)
                            viewModel.booksLoadState.value = Resource.ErrorResource(errorNetwork, false)
                        } else {
                            // Any state not caught by the checks above is reported as success.
                            viewModel.booksLoadState.value = Resource.SuccessResource<Boolean>(true, false)
                        }
                    }
                }
            }
        }
    }
}
