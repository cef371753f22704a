package app.account

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowFragment
import feed.FeedItemListener

/**
 * Kind 0 deletes the account, 1 clears flow selection, others report a negative choice.
 */
class ClickHandler2(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = when (kind) {
        0 -> (target as AccountDetailsFragment).dispatch(AccountAction.DeleteAccount)
        1 -> {
            (target as FlowFragment).apply {
                // The selection bar is hidden before selection state is cleared.
                selectionBar().visibility = View.GONE
                flowViewModel().selection.run {
                    clear()
                    // After clearing, a null selection is set explicitly, and the fragment's
                    // selected item is reset too.
                    select(null)
                }
                setSelectedItem(null)
            }
        }
        else -> (target as FeedItemListener).onChoice(false)
    }.run {}
}
