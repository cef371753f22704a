/*
 * Actions the search screen sends: search for given text, or clear.
 */
package app.search2

import app.contract.TagContract

internal sealed interface SearchAction : TagContract {
    data class SearchCharacter(val query: String) : SearchAction
    object ClearSearch : SearchAction
}
