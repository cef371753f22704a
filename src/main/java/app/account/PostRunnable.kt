/*
 * Runs one of two fixed tasks chosen by index, casting the untyped target to the type that task
 * needs.
 */
package app.account

import com.evsanor.pressreader.android.search.SearchAutoComplete
import io.reactivex.functions.Action

/**
 * A class for processing a runnable task execution.
 */
internal class PostRunnable(
    private val target: Any?,
    private val index: Int
): Action {
    override fun run() {
        when (index) {
            // Index 0 clears the loading state, and every other index needs a SearchAutoComplete
            // target.
            0 -> (target as AccountViewModel).sendEffect(SettingsEffect.LoadingEffect(isLoading = false))
            else -> SearchAutoComplete.completeFilter(target as SearchAutoComplete)
        }
    }
}
