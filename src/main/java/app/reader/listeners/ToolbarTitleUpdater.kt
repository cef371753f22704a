/*
 * This observer binds the issue title into the toolbar when the resource carries an Issue and the
 * selected collection has no name. Resources with null data, or a collection that has a name,
 * leave the title as it is.
 */
package app.reader.listeners

import android.widget.TextView
import app.articlepreview.ArticleBinder
import app.ui4.Resource
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue

class ToolbarTitleUpdater(
    val fragment: CollectionsBaseFragment
) : (Resource<*>?) -> Unit {

    override fun invoke(resource: Resource<*>?) {
        resource ?: return
        (resource.data as Issue?)?.let { issue ->
            if (fragment.viewModel.selectedCollection?.name.isNullOrEmpty()) {
                // If there is no toolbar or no toolbar_title view, nothing is bound.
                fragment.toolbar?.findViewById<TextView>(R.id.toolbar_title)?.let { toolbarTitle ->
                    ArticleBinder.bindTitle(
                            fragment.subscription,
                            issue,
                            toolbarTitle)
                }
            }
        }
    }
}
