/*
 * Behaves like ListLoadedAction: it sets the observing flag, then posts the captured issues as a
 * successful publications state. PairListsAssigner schedules it.
 */
package app.publications4

import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.Issue

class ListLoadedAction2(
    private val owner: PublicationViewModel,
    private val newspapers: List<Issue>
) : () -> Unit {
    override fun invoke() {
        owner.isObserving.set(true)
        owner.publicationsState.postValue(Resource.SuccessResource(newspapers, false))
    }
}
