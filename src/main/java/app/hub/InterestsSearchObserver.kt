/*
 * Adds the interests section, a SEARCH_INTERESTS header block and a header item, after the
 * publications and books sections when a non-empty success arrives. Repeated emissions add only
 * the missing blocks, and headerCount grows by the same number that is notified. An empty list, an
 * error or an empty resource removes the section.
 */
package app.hub

import androidx.lifecycle.Observer
import app.feed2.BaseFeedItem
import app.flow.FlowBlock
import app.ui4.Resource
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class InterestsSearchObserver(private val mAdapter: SearchResultsArticlesAdapter) : Observer<Any> {
    override fun onChanged(resource: Any) {
        resource as Resource<*>

        if (resource is Resource.SuccessResource<*>) {
            val data = resource.data as List<String>

            if (data.isNotEmpty()) {
                // The insert position skips 2 rows for the publications section and 2 more when a
                // books carousel block exists. With both present, c is 4, and the interests blocks
                // go at positions 4 and 5.
                var c = if (mAdapter.isPublicationsBlock()) 2 else 0

                if(mAdapter.blocks.any { mAdapter.isBooksCarouselBlock(it) }) {
                    c += 2
                }

                var count = 0

                // Each block is added only if absent, so count can be 0, 1 or 2.
                if(mAdapter.blocks.none { mAdapter.isInterestsHeaderBlock(it) }) {
                    mAdapter.blocks.add(c, FlowBlock(BaseFeedItem(BaseFeedItem.FeedType.SEARCH_INTERESTS)))
                    count++
                }

                if(mAdapter.blocks.none { mAdapter.isInterestsCarouselBlock(it) }) {
                    mAdapter.blocks.add(c + 1, FlowBlock(SearchResultsArticlesView.HeaderItem()))
                    count++
                }

                mAdapter.headerCount += count
                mAdapter.notifyItemRangeInserted(c, count)
                mAdapter.addLoadingItem()
            } else {
                // An empty list removes the section, just as an error or empty resource does.
                mAdapter.removeInterestsSection()
            }
        } else if (resource is Resource.ErrorResource<*>) {
            mAdapter.removeInterestsSection()
        } else if (resource is Resource.EmptyResource<*>) {
            mAdapter.removeInterestsSection()
        }
    }

}
