package catalog.ui

import androidx.lifecycle.Observer
import app.ui4.Resource
import app.ui4.isSuccess
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.onboarding.SearchScope
import app.publications3.PublicationsFragment

/**
 * One observer serves two screens, chosen by i. With 0, each non-null Resource goes to the
 * PublicationsFragment's global search handler in PublicationsSearch scope. Any other i stores the
 * Resource on the ArticleDetailsView, builds the article body only on success, and then refreshes
 * button visibility.
 */
class SearchCallback(
    private val target: Any,
    private val i: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (this.i) {
            0 -> {
                (target as PublicationsFragment).let {
                    (value as Resource<*>?)?.run {
                        it.handleGlobalSearchResult(
                            result = this,
                            searchScope = SearchScope.PublicationsSearch
                        )
                    }
                }
            }

            else -> {
                (target as ArticleDetailsView).let {
                    (value as Resource<Article>?).run {
                        // Stored even when null, since run is called without ?.; the success check
                        // and the button update below read this value.
                        target.dataState = this
                        if (target.dataState.isSuccess) {
                            target.buildArticleBody()
                        }
                        // Runs for every state, including failure and null, not only after a body
                        // is built.
                        target.updateButtonVisibility()
                    }
                }

            }
        }
    }
}
