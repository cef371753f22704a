/*
 * Builds expandable groups from a loaded collection list, installs them in the popup's adapter
 * with the profile id and action handler, then updates the loading status view for the same
 * result.
 */
package app.collections.ui2

import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import app.model.CollectionList
import app.reader.LoadingStatusHelper
import app.ui4.Resource

class CollectionGroupsLoader(val fragment: CollectionsPopupFragment) : (Resource<CollectionList>) -> Unit {

    override fun invoke(result: Resource<CollectionList>) {
        // Without data the list is left unchanged; only the status view is updated.
        result.data?.let { collections ->
            val collectionGroups = ArrayList<ExpandableGroup<Collection>>()
            collections.forEach {
                when {
                    // A name without a slash becomes its own group, e.g. Sports becomes group
                    // Sports holding one item.
                    !it.name.contains('/') -> {
                        collectionGroups.add(ExpandableGroup(it.name, listOf(it)))
                    }
                    // A top-level folder is named "/<folder>"; its children are named "/<folder>/..."
                    it.name.startsWith("/") && it.name.filter { c -> c == '/' }.length == 1 -> {
                        // A folder such as /News gets one group whose items are the collections
                        // named /News/..., e.g. /News/World, not the folder itself; a repeated
                        // folder name is skipped, and names like a/b or /News/World never form
                        // groups of their own.
                        collectionGroups.find { group -> group.title == it.name } ?: run {
                            collectionGroups.add(
                                ExpandableGroup(
                                    it.name,
                                    collections.filter { col -> col.name.startsWith(it.name + "/") }
                                )
                            )
                        }

                    }
                }
            }

            val adapter = CollectionsAdapter(collectionGroups).apply {
                profileId = collections.profileId
                listener = CollectionActionHandler(fragment)
            }
            fragment.recyclerView?.adapter = adapter
        }

        fragment.loadingStatusView?.let { loadingStatusView ->
            LoadingStatusHelper.showStatus(
                result, loadingStatusView, null, fragment.getString(R.string.collections_empty_result)
            )
        }
    }
}
