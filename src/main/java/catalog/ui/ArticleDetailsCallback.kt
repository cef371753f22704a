/*
 * One observer serves two screens, chosen by i. With 0, target must be a PublicationsFragment, and
 * each non-null Resource clears the search before being handled as a global search result in
 * Publications scope. Any other i treats target as an ArticleDetailsView and reapplies its font
 * settings on every change. A target or value of the wrong type makes the cast throw.
 */
package catalog.ui

import androidx.lifecycle.Observer
import app.reading.widgets.TextScaler
import app.ui4.Resource
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.onboarding.SearchScope
import app.publications3.PublicationsFragment

class ArticleDetailsCallback(
    private val target: Any,
    private val i: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (this.i) {
            0 -> {
                (target as PublicationsFragment).let {
                    (value as Resource<*>?)?.run {
                        // Runs only for a non-null Resource, because run is reached through ?.;
                        // null values leave the search untouched.
                        it.resetSearch()
                        it.handleGlobalSearchResult(
                            result = this,
                            searchScope = SearchScope.Publications
                        )
                    }
                }
            }

            else -> {
                (target as ArticleDetailsView).let {
                    (value as TextScaler.ScaleChangedEvent?).run {
                        // Runs even when the event is null, since run is called without ?.; the
                        // event itself is never read.
                        it.applyFontSettings()
                    }
                }

            }
        }
    }
}
