package app.home2

import android.os.Bundle
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Shows the collection picked on the collections page: the hub keeps it and the feed reloads.
 * Does nothing when the bundle has no SELECTED_COLLECTION.
 */
class CollectionsResultHandler(private val fragment: HomeFragment) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        bundle.getParcelable<Collection>("SELECTED_COLLECTION")?.let { collection ->
            fragment.viewModel.collection = collection
            fragment.adapter?.reload(true)
        }
    }
}
