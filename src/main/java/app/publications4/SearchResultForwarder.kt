package app.publications4

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import kotlin.jvm.functions.Function1
import lifecycle.ResultSink
import app.ui4.Resource

/**
 * Same behaviour as SearchResultCallback: any result triggers a full recombination from the owner.
 */
class SearchResultForwarder(
    private val callback: ResultSink<Resource<PublicationsSearchResult>>,
    private val owner: SearchViewModel,
) : Function1<Resource<PublicationsSearchResult>, Unit> {

    override fun invoke(result: Resource<PublicationsSearchResult>) {
        callback.setValue(SearchViewModel.combinePublications(owner))
    }
}
