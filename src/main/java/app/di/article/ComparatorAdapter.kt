/*
 * Wraps a two-argument function as a java.util.Comparator, so subscription lists can be sorted
 * with sortWith.
 */
package app.di.article

import kotlin.jvm.functions.Function2
import subscriptions.AutoDeliverySubscription
import java.util.Comparator

class ComparatorAdapter(
    private val comparison: Function2<AutoDeliverySubscription, AutoDeliverySubscription, Int>,
) : Comparator<AutoDeliverySubscription> {
    override fun compare(a: AutoDeliverySubscription, b: AutoDeliverySubscription) =
        comparison.invoke(a, b)
}
