/*
 * Sets the owner's observing flag, then posts the captured issues to the publications state as a
 * SuccessResource with false.
 */
package app.publications4

import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.Issue

class ListLoadedAction(
    private val owner: PublicationViewModel,
    private val newspapers: List<Issue>
) : () -> Unit {

    override fun invoke() {
        owner.isObserving.set(true)
        owner.publicationsState.postValue(Resource.SuccessResource(newspapers, false))
    }
}
