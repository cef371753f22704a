/*
 * Sends a pair of progress and remaining to statusChannel. Remaining is retryCount minus progress,
 * floored at 0, or 0 when retryCount is 0. For example, retryCount 65 and progress 20 send 20 to
 * 45.
 */
package app.radio

import androidx.lifecycle.viewModelScope
import app.extensions.sendInScope

class RadioProgressHandler(private val target: Any): (Any) -> Unit {

    override fun invoke(value: Any) {
        val target = target as RadioViewModel

        val it = value as Int
        val retryCount = target.retryCount

        target.statusChannel.sendInScope(target.viewModelScope, it to if (retryCount != 0) Math.max(0, retryCount - it) else 0)
    }
}
