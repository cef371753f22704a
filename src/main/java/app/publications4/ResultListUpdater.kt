/*
 * Merges a newly loaded page into a copy of the starting catalog items and publishes the result as
 * success. A flag is set when the page held at least merger.pageSize items.
 */
package app.publications4

import app.ui4.Resource
import listing.CatalogItem
import paging.ItemMerger

class ResultListUpdater(
    private val initialItems: List<CatalogItem>?,
    private val merger: ItemMerger,
    private val viewModel: CatalogListViewModel
) : Function1<List<Any>, Unit> {

    override fun invoke(result: List<Any>) {
        val combinedList = mutableListOf<CatalogItem>().apply {
            initialItems?.let { addAll(it) }
        }

        merger.merge(combinedList, result)

        val items = viewModel.items
        // Only a non-null items value is replaced. With pageSize 20, a page of 20 gives true and a
        // page of 12 gives false.
        val updatedEntity = items.value?.let {
            Resource.SuccessResource(combinedList, result.size >= merger.pageSize)
        }

        items.value = updatedEntity
    }
}
