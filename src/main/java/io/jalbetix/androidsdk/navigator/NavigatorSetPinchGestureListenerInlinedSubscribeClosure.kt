/*
 * Sorts items by the priority they have in the subscriptions map. Comparing an item not yet in the
 * map also adds it with the given priority.
 */
package io.jalbetix.androidsdk.navigator

import et.EventBus as Subscriptions
import java.util.Comparator

class NavigatorSetPinchGestureListenerInlinedSubscribeClosure<T>(private val subscriptions: Subscriptions, private val priority: (Int)?, private val sub: (Function1<*, *>)?, private val ls: List<(Function1<*, *>)?>) : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        // getOrPut changes the map, so comparing can add entries.
        return compareValues(subscriptions.priorities().getOrPut(a) { priority }, subscriptions.priorities().getOrPut(b) { priority })
    }
}
