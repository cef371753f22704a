/*
 * Handles one click by running an action picked by the integer type given at construction, casting
 * the target to the class that type needs. Type 0 finishes an app update, 1 pops an article's back
 * stack, 2 opens account settings, and any other value loads a gift's direct link. A wrong target
 * for the type fails the cast at click time.
 */
package app.ui4

import android.view.View
import app.account.AccountDetailsFragment
import app.article2.ArticleFragment
import app.articlepreview.GiftHolder
import app.more.MoreFragment

// Routes a click to the action selected by type
class ClickHandler(val target: Any, val type: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> (target as UpdateManager).appUpdateManager.completeUpdate()
            1 -> (target as ArticleFragment).popBackStack(0, null)
            2 -> {
                target as MoreFragment
                val settingsUrl = target.appConfig.account.settingsUrl
                // An empty settings URL means the account details are shown in the app, on a child
                // stack reset to its root, instead of in the external web viewer.
                if (settingsUrl.isEmpty()) {
                    target.childRouterFragment.popToRootFragment()
                    target.childRouterFragment.addFragmentIfAdded(
                        AccountDetailsFragment.newInstance(
                            target.selectedService?.serviceId,
                            !target.masterDetail,
                            target.masterDetail
                        )
                    )
                } else {
                    target.appNavigator
                        .launchExternalWebViewer(target.routerFragment?.activity, settingsUrl)
                }
            }
            else -> (target as GiftHolder).loadDirectLink()
        }
    }
}
