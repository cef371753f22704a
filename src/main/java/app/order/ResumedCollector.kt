/*
 * Collects the State flow with collectLatest and passes each state to an OrderStateUpdater for the
 * fragment. The scope argument is not used.
 */
package app.order

import com.evsanor.pressreader.android.ui.PublicationDetailsFragment as NewOrderFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ResumedCollector(
    private val flow: Flow<State>,
    private val fragment: NewOrderFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        flow.collectLatest(OrderStateUpdater(fragment))
    }
}
