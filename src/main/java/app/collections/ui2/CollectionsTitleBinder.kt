/*
 * Binds the title of the loaded issue into the popup's collections title view; a null resource,
 * missing data or missing view leaves the view untouched.
 */
package app.collections.ui2

import android.widget.TextView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import app.articlepreview.ArticleBinder
import app.ui4.Resource

class CollectionsTitleBinder (val fragment: CollectionsPopupFragment) : (Resource<Issue>?) -> Unit {

    override fun invoke(resource: Resource<Issue>?) {
        resource?.data?.let { issue ->
            fragment.contentView?.findViewById<TextView>(R.id.oem_collections_title)?.let {
                ArticleBinder.instance.bindTitle(fragment.appContext, issue, it)
            }
        }
    }

}
