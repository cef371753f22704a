/*
 * Function object that reads the shared boolean holder only when invoked, so changes after
 * construction still count, and sets push to subscribed if true or unsubscribed if false.
 */
package app.analytics2

import com.braze.BrazeUser
import com.braze.enums.NotificationSubscriptionType
import kotlin.jvm.internal.Ref

class BrazePushSubscriptionUpdater(
        private val user: BrazeUser,
        private val enabledRef: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        user.setPushNotificationSubscriptionType(
                if (enabledRef.element) {
                    NotificationSubscriptionType.SUBSCRIBED
                } else {
                    NotificationSubscriptionType.UNSUBSCRIBED
                }
        )
    }
}
