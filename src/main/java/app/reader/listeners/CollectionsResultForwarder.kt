/*
 * This observer drops null resources and passes every non-null collection list resource, in any
 * state, to fragment.onCollectionsLoaded.
 */
package app.reader.listeners

import app.model.CollectionList
import app.ui4.Resource

class CollectionsResultForwarder(
    val fragment: CollectionsBaseFragment
) : (Resource<CollectionList>?) -> Unit {

    override fun invoke(resource: Resource<CollectionList>?) {
        resource?.let {
            fragment.onCollectionsLoaded(it)
        }
    }
}
