/*
 * Dispatches a view click to a branch chosen by kind, casting the three untyped values to the
 * types that branch needs. Kind 0 asks the account screen to load a profile for the subscription
 * plan, and kinds other than 0 and 1 pass the section feed type and header image to the article
 * actions.
 */
package app.account

import android.content.Context
import android.os.Bundle
import android.view.View
import app.articlepreview.SectionHeaderHolder
import app.articles.ArticleActions
import app.feed2.BaseFeedItem
import app.navigation.AppNavigator
import app.ui4.SubscriptionState
import com.evsanor.pressreader.android.core.Service

class MultiClickListener(val value1: Any?, val value2: Any?, val value3: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind) {
            0 -> {
                val url = (value1 as SubscriptionState).plan
                // If the user is not registered or the plan is null, the click does nothing.
                if ((value2 as Service).isRegisteredUser() && url != null) {
                    (value3 as AccountDetailsFragment).dispatch(AccountAction.LoadProfile(url))
                }
            }
            1 -> {
                AppNavigator.findActivity<android.app.Activity>(value2 as Context?)
                Bundle()
                throw NullPointerException()
            }
            else -> (value1 as ArticleActions).onSectionMoreClick(value2 as BaseFeedItem.FeedType, (value3 as SectionHeaderHolder).imageView)
        }
    }
}
