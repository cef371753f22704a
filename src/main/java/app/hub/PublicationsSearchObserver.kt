/*
 * Manages the publications section, a SEARCH_PUBLICATIONS header block and a footer block, kept at
 * positions 0 and 1 of the search list. The books and interests observers offset their own inserts
 * from these positions. A success with newspapers inserts the section once, then requests a
 * loading item. A success without newspapers, an error or an empty resource removes the section.
 */
package app.hub

import androidx.lifecycle.Observer
import app.feed2.BaseFeedItem
import app.flow.FlowBlock
import app.ui4.Resource
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class PublicationsSearchObserver(private val mAdapter: SearchResultsArticlesAdapter) : Observer<Any> {
    override fun onChanged(resource: Any) {
        resource as Resource<*>

        if (resource is Resource.SuccessResource<*>) {
            val result = resource.data as PublicationsSearchResult
            // This is true only when data is non-null and has at least one entry.
            val hasPublications = result.newspapers.data?.isEmpty() == false

            if (hasPublications) {
                // The two blocks are added only when the section is missing. headerCount grows by
                // 2 and positions 0 to 1 are notified. onCleared, if set, is invoked only on this
                // first insertion.
                if(!mAdapter.isPublicationsBlock()) {
                    mAdapter.blocks.add(0, FlowBlock(BaseFeedItem(BaseFeedItem.FeedType.SEARCH_PUBLICATIONS)))
                    mAdapter.blocks.add(1, FlowBlock(SearchResultsArticlesView.FooterItem()))
                    mAdapter.headerCount += 2

                    mAdapter.notifyItemRangeInserted(0, 2)
                    mAdapter.onCleared?.invoke()
                }
                
                // addLoadingItem is called on every success that has publications, even when the
                // section already exists.
                mAdapter.addLoadingItem()
            } else {
                mAdapter.removePublicationsSection()
            }
        } else if (resource is Resource.ErrorResource<*>) {
            mAdapter.removePublicationsSection()
        } else if (resource is Resource.EmptyResource<*>) {
            mAdapter.removePublicationsSection()
        }
    }

}
