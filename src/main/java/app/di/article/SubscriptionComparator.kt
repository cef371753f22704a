/*
 * Orders subscriptions by title with String.compareTo, which is case-sensitive, so "Zeit" sorts
 * before "art".
 */
package app.di.article

import kotlin.jvm.functions.Function2
import subscriptions.AutoDeliverySubscription

object SubscriptionComparator :
    Function2<AutoDeliverySubscription, AutoDeliverySubscription, Int> {
    override fun invoke(lhs: AutoDeliverySubscription, rhs: AutoDeliverySubscription): Int {
        return lhs.title.compareTo(rhs.title)
    }
}
