/*
 * Carries out the popup's choice of a collection: it opens the collection either through the
 * fragment's router or through the app's navigation controller, and dismisses the popup
 * afterwards.
 */
package app.collections.ui2

import androidx.core.os.bundleOf
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.di2.GazetteApp
import q4.CollectionsRouter

class CollectionActionHandler(val fragment: CollectionsPopupFragment) : CollectionsAdapter.CollectionListener {

    override fun openCollectionInRouter(collection: Collection, profileId: String) {
        // Without a router fragment nothing is opened, but the popup is still dismissed.
        fragment.routerFragment?.let { router ->
            CollectionsRouter.open(
                router, "collections",
                bundleOf(
                    "COLLECTIONS_CID" to fragment.arguments?.getString("COLLECTIONS_CID"),
                    "SELECTED_COLLECTION" to collection,
                    "SELECTED_COLLECTION_PROFILE_ID" to profileId
                )
            )
        }
        fragment.dismiss()
    }

    /**
     * Shows the collection's issue list in the popup's dialog router, with the given profile id.
     */
    override fun openCollectionInNavigation(collection: Collection, profileId: String) {
        val navigationController = GazetteApp.getInstance().navigationController
        navigationController.showIssueList(fragment.dialogRouter, null, collection, profileId)
        fragment.dismiss()
    }
}
