/*
 * Compares items by looking up their priorities in the subscriptions map. An item with no entry is
 * stored there with the given priority before it is compared.
 */
package io.jalbetix.androidsdk.navigator

import et.EventBus as Subscriptions
import java.util.Comparator

class NavigatorSetOnPageLabelInfoChangedListenerInlinedSubscribeClosure<T>(private val subscriptions: Subscriptions, private val priority: (Int)?, private val sub: (Function1<*, *>)?, private val ls: List<(Function1<*, *>)?>) : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        // compareValues puts null before any number, so a null priority sorts first.
        return compareValues(subscriptions.priorities().getOrPut(a) { priority }, subscriptions.priorities().getOrPut(b) { priority })
    }
}
