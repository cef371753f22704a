/*
 * Adds the books section, a SEARCH_BOOKS header block and a footer block, to the search list when
 * a non-empty success arrives. It removes the section on an empty list, an error or an empty
 * resource. The section sits right after the publications section and adds to the adapter's
 * headerCount.
 */
package app.hub

import androidx.lifecycle.Observer
import app.feed2.BaseFeedItem
import app.flow.FlowBlock
import app.ui4.Resource
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class BooksSearchObserver(private val mAdapter: SearchResultsArticlesAdapter) : Observer<Any> {
    override fun onChanged(resource: Any) {
        resource as Resource<*>

        if (resource is Resource.SuccessResource<*>) {
            val data = resource.data as List<String>

            if (data.isNotEmpty()) {
                // When the publications section is present it takes positions 0 and 1, so the
                // books section starts at 2.
                val offset = if (mAdapter.isPublicationsBlock()) 2 else 0
                var count = 0

                // Each block is inserted only if it is missing, so repeated success emissions
                // never duplicate it. count records how many were actually added, which keeps
                // headerCount and the notified range equal; if both already exist, the range is
                // empty.
                if(mAdapter.blocks.none { mAdapter.isBooksHeaderBlock(it) }) {
                    mAdapter.blocks.add(offset, FlowBlock(BaseFeedItem(BaseFeedItem.FeedType.SEARCH_BOOKS)))
                    count++
                }

                if(mAdapter.blocks.none { mAdapter.isBooksCarouselBlock(it) }) {
                    mAdapter.blocks.add(offset + 1, FlowBlock(SearchResultsArticlesView.FooterItem()))
                    count++
                }

                mAdapter.headerCount += count
                mAdapter.notifyItemRangeInserted(offset, count)
                mAdapter.addLoadingItem()
            } else {
                // An empty name list is handled the same way as an error or an empty resource.
                mAdapter.removeBooksSection()
            }
        } else if (resource is Resource.ErrorResource<*>) {
            mAdapter.removeBooksSection()
        } else if (resource is Resource.EmptyResource<*>) {
            mAdapter.removeBooksSection()
        }
    }

}
