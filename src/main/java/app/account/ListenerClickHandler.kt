/*
 * On click, kind 0 dispatches sign-out for account details, and any other kind reports a true
 * choice to a feed listener.
 */
package app.account

import android.view.View
import feed.FeedItemListener

class ListenerClickHandler(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = when (kind) {
        0 -> (target as AccountDetailsFragment).dispatch(AccountAction.SignOut)
        else -> (target as FeedItemListener).onChoice(true)
    }.run {}
}
