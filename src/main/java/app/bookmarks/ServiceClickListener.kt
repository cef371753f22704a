/*
 * A click listener that reloads one fixed collection in a BookmarksFragment; onViewCreated sets it
 * on the home icon with the profile and collection chosen during setup.
 */
package app.bookmarks

import android.view.View
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class ServiceClickListener(val target:BookmarksFragment,
                    val service: Service,
                    val profileId: String,
                    val collection: Collection?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        target.showCollection(service,profileId, collection)
    }
}
