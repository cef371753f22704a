/*
 * Keeps an Int in Compose snapshot state wrapped in IntStateValue; getValue reads it through
 * state.value, so composition observes the read.
 */
package compose.state

import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.runtime.mutableStateOf

class IntStateHolder(initial: Int, val predicate: (IntStateValue) -> Boolean) : IntState {

    val state = mutableStateOf(IntStateValue(initial)) as ParcelableSnapshotMutableState<IntStateValue>

    override fun getValue(): Int {
        return state.value.value
    }

}
