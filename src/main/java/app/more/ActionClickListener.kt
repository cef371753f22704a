package app.more

import android.view.View

/** Kind 0: the More screen's sign-in button, which opens the sign-in screen (openDialog: createSignInDialog); 1: a gift row's open button, which opens the gifted issue. */
class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as MoreFragment).run { appNavigator.openDialog(childRouterFragment) }
            1 -> (target as app.articlepreview.GiftHolder).run { gift.issueInfo?.let { listener?.onOpenNewspaper(it) } }
        }
    }
}
