/*
 * Returns the fragment's current details view on every call, so callers see later reassignments or
 * null.
 */
package app.article2

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class ArticleDetailsViewProvider(
    private val fragment: ArticleFragment
) : () -> ArticleDetailsView? {
    override fun invoke(): ArticleDetailsView? {
        return fragment.currentDetailsView
    }
}
