package app.hub

import androidx.lifecycle.Observer
import app.ui4.Resource
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

/**
 * Feeds the next page of article results to a pending load, or marks loading finished when nothing
 * new came.
 */
class ArticlesPageObserver(private val mOwner: SearchArticlesSource) : Observer<Any> {
    override fun onChanged(resource: Any) {
        resource as Resource<*>

        if (resource is Resource.SuccessResource<*>) {
            val result = resource.data as ArticlesSearchResult
            // A null item list is treated as empty, which ends loading.
            val list = result.items ?: ArrayList()
            // an offset past the loaded items means nothing new arrived
            val itemsSubList = list.subList(minOf(result.startOffset, list.size), list.size)
            
            if(itemsSubList.isEmpty()) {
                mOwner.loaded = true
            } else {
                // The pending load receives the new items, so each request yields one emission.
                mOwner.pendingLoad?.onSuccess(itemsSubList)
            }
        }
    }

}
