package app.account

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Renders each account state on [fragment] while [owner] is started; collection stops when the
 * owner goes below started and starts again, with the latest state, when it comes back.
 */
suspend fun Flow<AccountState>.collectState(owner: LifecycleOwner, fragment: AccountDetailsFragment) {
    val collector = AccountDetailsStateCollector(fragment)
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collect { collector(it) }
    }
}
