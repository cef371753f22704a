/*
 * Adapts a resource callback to the search view model's feed posting.
 */
package app.publications4

import app.catalog.SearchItem
import app.ui4.Resource

/**
 * Passes each received resource to [SearchViewModel.postFeedItems].
 */
internal class ResultHandler(
    private val viewModel: SearchViewModel,
) : (Resource<*>) -> Unit {
    override fun invoke(p1: Resource<*>) {
        // Generics are erased, so only the Resource type is checked at runtime.
        @Suppress("UNCHECKED_CAST")
        viewModel.postFeedItems(p1 as Resource<List<SearchItem>>)
    }
}
