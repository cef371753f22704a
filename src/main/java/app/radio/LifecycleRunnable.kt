/*
 * Runnable dispatching on type. Type 0 refreshes a RadioFragment's issue, and any other type shows
 * a SearchAutoComplete's drop-down through its static helper. target must match the type.
 */
package app.radio

import com.evsanor.pressreader.android.search.SearchAutoComplete
import radio.RadioFragment

class LifecycleRunnable(private val target: Any, private val type: Int): Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val fragment = target as RadioFragment
                fragment.refreshIssue()
            }
            else -> {
                val component = target as SearchAutoComplete
                SearchAutoComplete.showDropDownSafely(component)
            }
        }
    }
}
