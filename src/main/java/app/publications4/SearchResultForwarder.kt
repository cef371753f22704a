/*
 * Ignores the value it receives and writes the owner's combinePublications() result into callback,
 * which LiveData's setValue only permits from the main thread.
 */
package app.publications4

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import kotlin.jvm.functions.Function1
import androidx.lifecycle.MutableLiveData
import app.ui4.Resource

class SearchResultForwarder(
    private val callback: MutableLiveData<Resource<PublicationsSearchResult>>,
    private val owner: SearchViewModel,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        callback.setValue(owner.combinePublications())
    }
}
