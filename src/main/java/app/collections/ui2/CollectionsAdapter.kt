/*
 * Shows collection groups in an expandable list; clicking a folder group expands or collapses it,
 * while clicking a single collection reports it to the listener for opening in the router.
 */
package app.collections.ui2

import android.os.Parcelable
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.expandable.ExpandableRecyclerAdapter

class CollectionsAdapter(groups: List<ExpandableGroup<out Parcelable>>)
    : ExpandableRecyclerAdapter<CollectionGroupViewHolder, CollectionViewHolder>(groups) {

    var profileId: String? = null
    var listener: CollectionListener? = null

    override fun onGroupClicked(position: Int): Boolean {
        // The flat adapter position is mapped back to its group index first, since expanded
        // children shift positions.
        val group = expandableList.groups[expandableList.getUnflattenedPosition(position).groupPos]
        // Folder groups expand or collapse; a single collection is opened directly
        val isCollectionsEmpty = group.items.any { (it as Collection).name.startsWith('/') }
        return if (isCollectionsEmpty) {
            expandCollapseController.toggleGroup(position)
        } else {
            listener?.let {
                it.openCollectionInRouter(group.items.last() as Collection,  profileId ?: throw NullPointerException())
            }
            false
        }
    }

    interface CollectionListener {
        fun openCollectionInRouter(collection: Collection, profileId: String)
        fun openCollectionInNavigation(collection: Collection, profileId: String)
    }
}
