/*
 * Function object that, when invoked, sets the Braze user's email subscription to opted in if
 * promotional mail is enabled in the user info, and to unsubscribed otherwise.
 */
package app.analytics2

import com.braze.BrazeUser
import com.braze.enums.NotificationSubscriptionType
import com.evsanor.pressreader.android.view.model.UserInfo

class BrazeEmailSubscriptionUpdater(
        private val user: BrazeUser,
        private val info: UserInfo
) : () -> Unit {
    override fun invoke() {
        user.setEmailNotificationSubscriptionType(
                if (info.enablePromotional) {
                    NotificationSubscriptionType.OPTED_IN
                } else {
                    NotificationSubscriptionType.UNSUBSCRIBED
                }
        )
    }
}
