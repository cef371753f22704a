/*
 * Finds the toolbar under the root and passes it to the fragment's details view coordinator, so it
 * needs articleDetailsView to be assigned.
 */
package app.articledetails

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.evsanor.gazette.android.R.id as ResourceIds

class ToolbarSetupRunnable(private val fragment: ArticleDetailsFragment, private val root: View) : Runnable {
    override fun run() {
        val toolbar: Toolbar = root.findViewById(ResourceIds.toolbar)
        fragment.articleDetailsView.setupCoordinator(toolbar)
    }
}
