/*
 * Turns a view click into one of three actions picked by kind, casting target to the type that
 * action needs.
 */
package app.account

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowFragment
import feed.FeedItemListener

class ClickHandler2(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    /**
     * Kind 0 deletes the account, 1 hides the bottom bar and clears the adapter selection, and any
     * other value reports a false choice.
     */
    override fun onClick(v: View) = when (kind) {
        0 -> (target as AccountDetailsFragment).dispatch(AccountAction.DeleteAccount)
        1 -> {
            (target as FlowFragment).apply {
                bottomBar.visibility = View.GONE
                adapter.run {
                    // After clearing, the adapter's selected position is reset and its blocks
                    // redrawn.
                    selectedPosition = -1
                    notifyBlocksChanged()
                }
            }
        }
        else -> (target as FeedItemListener).onChoice(false)
    }.run {}
}
