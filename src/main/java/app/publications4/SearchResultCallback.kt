package app.publications4

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import kotlin.jvm.functions.Function1
import lifecycle.ResultSink
import app.ui4.Resource

/**
 * Ignores the delivered result and republishes the combined publications rebuilt from the owner's
 * current state.
 */
class SearchResultCallback(
    private val callback: ResultSink<Resource<PublicationsSearchResult>>,
    private val owner: SearchViewModel,
) : Function1<Resource<PublicationsSearchResult>, Unit> {

    /**
     * The result argument is unused; the owner's state is the source of truth.
     */
    override fun invoke(result: Resource<PublicationsSearchResult>) {
        callback.setValue(SearchViewModel.combinePublications(owner))
    }
}
