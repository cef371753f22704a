/*
 * Callback that ignores its argument and stores owner.combinePublications() into the given
 * MutableLiveData, whose setValue must be called on the main thread.
 */
package app.publications4

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import kotlin.jvm.functions.Function1
import androidx.lifecycle.MutableLiveData
import app.ui4.Resource

class SearchResultCallback(
    private val callback: MutableLiveData<Resource<PublicationsSearchResult>>,
    private val owner: SearchViewModel,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        callback.setValue(owner.combinePublications())
    }
}
