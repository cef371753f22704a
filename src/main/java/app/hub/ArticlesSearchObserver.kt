/*
 * Keeps the article search list in step with a stream of Resource states. On success it either
 * appends the items after startOffset as a new page or rebuilds the list from scratch. On loading
 * it adds placeholder blocks or rebuilds from the items already held, and on error or empty it
 * clears the list. Each branch changes mAdapter.blocks and then calls notifyItemRangeInserted with
 * the same start and count, so the RecyclerView positions match the block list. Each resetItems
 * call here runs with isUpdating set to true.
 */
package app.hub

import android.widget.Toast
import androidx.lifecycle.Observer
import app.di2.AppComponent2 as AppComponent
import flow.LoadingBlock
import app.ui4.Resource
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesSearchObserver(private val mAdapter: SearchResultsArticlesAdapter) : Observer<Any> {
    override fun onChanged(resource: Any) {
        resource as Resource<*>

        if (resource is Resource.SuccessResource<*>) {
            val result = resource.data as ArticlesSearchResult

            // When matchesQuery is false, the result returns here before anything is reset,
            // removed or notified.
            if(!mAdapter.matchesQuery(result)) {
                return
            }

            if(mAdapter.nestedCarousels) {
                mAdapter.removeLoadingItem()
            }

            mAdapter.isUpdating = true
            mAdapter.resetItems()
            mAdapter.isUpdating = false

            // startOffset is read as the number of items already shown. A nonzero value with more
            // than headers in the adapter takes the paginating branch. For example, offset 20 with
            // 35 items appends items 20 to 34, which is 15 rows, at the old end of blocks.
            val totalCount = result.startOffset
            val list = result.items

            if (totalCount != 0 && !mAdapter.hasOnlyHeaders()) {                           //paginating
                val insertPosition = mAdapter.blocks.size
                // A null list, or one no longer than the offset, appends nothing and only sets
                // isLoadingMore.
                if(list == null || list.size <= totalCount) {
                    mAdapter.isLoadingMore = true
                } else {
                    val itemsSubList = list.subList(totalCount, list.size)
                    mAdapter.blocks.addAll(mAdapter.buildBlocks(itemsSubList))
                    // The count passed to notifyItemRangeInserted is the item count, so this
                    // relies on buildBlocks giving one block per item.
                    mAdapter.notifyItemRangeInserted(insertPosition, itemsSubList.size)

                    // The analytics event fires only when the view model's selected section is
                    // this adapter's section: All in nested-carousel mode, Articles otherwise. If
                    // viewModelRef.get() is null, curr is null and no event is sent.
                    val section = if (mAdapter.nestedCarousels) SearchPagerAdapter.SearchSection.All else SearchPagerAdapter.SearchSection.Articles
                    val curr = mAdapter.viewModelRef.get()?.selectedPublicationItem?.getValue() as SearchPagerAdapter.SearchSection?

                    if (curr == section) {
                        AppComponent.get().analyticsTracker.onSearchResultsUpdated(list.size, mAdapter.nestedCarousels)
                    }
                }
            } else {                                                            //creating
                // This branch runs for the first page, or when only headers are showing.
                // replaceItems receives whether any items arrived.
                val listLoaded = list != null && list.isNotEmpty()
                mAdapter.replaceItems(listLoaded)

                if(listLoaded) {
                    val insertPosition = mAdapter.blocks.size
                    var headerCount = mAdapter.addStoriesHeader()

                    mAdapter.blocks.addAll(mAdapter.buildBlocks(list!!))
                    // The stories header blocks come before the items, so both are counted. For
                    // example, 1 header and 10 items notify 11 rows from insertPosition.
                    mAdapter.notifyItemRangeInserted(insertPosition, headerCount + list.size)
                    mAdapter.isLoadingMore = false
                } else {
                    mAdapter.isLoadingMore = true
                }
            }
        } else if (resource is Resource.LoadingResource<*>) {
            // In nested-carousel mode the loading item is swapped for the stories header. A
            // notification is sent only if addStoriesHeader actually added rows.
            if(mAdapter.nestedCarousels) {
                mAdapter.removeLoadingItem()
                val insertPosition = mAdapter.blocks.size
                val headerCount = mAdapter.addStoriesHeader()

                if (headerCount > 0) {
                    mAdapter.notifyItemRangeInserted(insertPosition, headerCount)
                }
            }

            // With no items held yet, three LoadingBlock placeholders go at the end. The
            // notification covers exactly those last three positions.
            val isExpanded = mAdapter.currentItems().isEmpty()

            if (isExpanded) {
                mAdapter.blocks.add(LoadingBlock())
                mAdapter.blocks.add(LoadingBlock())
                mAdapter.blocks.add(LoadingBlock())
                mAdapter.notifyItemRangeInserted(mAdapter.blocks.size - 3, 3)
            } else {
                // Items are held but only headers are shown, so blocks are rebuilt from
                // currentItems after a fresh stories header.
                if (mAdapter.hasOnlyHeaders()) {
                    val itemList = mAdapter.currentItems()
                    val insertPosition = mAdapter.blocks.size
                    val headerCount = mAdapter.addStoriesHeader()
                    mAdapter.blocks.addAll(mAdapter.buildBlocks(itemList))
                    mAdapter.notifyItemRangeInserted(insertPosition, headerCount + itemList.size)
                }
                mAdapter.notifyLoadComplete()
            }
        } else if (resource is Resource.ErrorResource<*>) {
            if(mAdapter.nestedCarousels) {
                mAdapter.removeLoadingItem()
            }

            mAdapter.isUpdating = true
            mAdapter.resetItems()
            mAdapter.isUpdating = false
            mAdapter.replaceItems(false)

            // The error path clears the list like the empty path below, and also shows a long
            // network-error toast built from the app context.
            Toast.makeText(AppComponent.get().appContext, AppComponent.get().appContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show()
        } else if (resource is Resource.EmptyResource<*>) {
            mAdapter.isUpdating = true
            mAdapter.resetItems()
            mAdapter.isUpdating = false
            mAdapter.replaceItems(false)
        }
    }

}
