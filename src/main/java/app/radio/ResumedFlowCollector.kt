/*
 * Collects view states until cancelled, passing each to a new ViewStateHandler for the fragment.
 */
package app.radio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import radio.RadioFragment

suspend fun ResumedFlowCollector(viewStates: Flow<RadioViewState>, fragment: RadioFragment) {
    viewStates.collect {
        ViewStateHandler(fragment).handle(it)
    }
}
