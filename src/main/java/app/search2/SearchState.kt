/*
 * States the fragment renders: idle, loading, results, or an error whose canTryAgain picks retry
 * or clear.
 */
package app.search2

import app.contract.ViewState
import app.publications4.SearchResult

internal sealed interface SearchState : ViewState {
    object SearchIdle : SearchState
    object SearchLoading : SearchState
    data class SearchError(
        val error: String,
        val canTryAgain: Boolean
    ) : SearchState
    data class SearchResultProvided(val result: SearchResult) : SearchState
}
