/*
 * Turns a failed article search into an error resource that carries the generic server-error
 * message rather than the throwable's own text.
 */
package app.catalog3

import app.di2.AppComponent2
import app.ui4.Resource
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import io.reactivex.functions.Consumer

class MoreArticlesErrorHandler(
    val store: ItemStore,
    val loadingState: Resource<ArticlesSearchResult>?
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // A stale failure never overwrites the results of a newer search.
        if (store.articlesResults.getValue() === loadingState) {
            // The loading state's data, when there is any, is carried into the error, so rows
            // already listed stay available alongside the error.
            store.articlesResults.setValue(
                Resource.ErrorResource(
                    AppComponent2.getInstance().context.getString(R.string.error_contacting_server),
                    true,
                    loadingState?.data
                )
            )
        }
    }
}
