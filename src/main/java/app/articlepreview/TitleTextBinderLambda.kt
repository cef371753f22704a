/*
 * Passes a delivered title, together with the issue's title, to the shared article binder; a null
 * title leaves the view untouched.
 */
package app.articlepreview

import android.widget.TextView
import com.evsanor.pressreader.android.core.catalog.Issue

class TitleTextBinderLambda(
    private val catalogItem: Issue,
    private val titleView: TextView
) : (String?) -> Unit {
    override fun invoke(title: String?) {
        title?.let {
            ArticleBinder.binder.bindTitle(catalogItem.title, title, titleView)
        }
    }
}
