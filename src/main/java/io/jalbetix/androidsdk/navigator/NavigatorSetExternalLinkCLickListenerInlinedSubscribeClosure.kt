/*
 * Orders items by their entries in the subscriptions' priority map. Any item not yet in that map
 * is first stored with the given priority.
 */
package io.jalbetix.androidsdk.navigator

import et.EventBus as Subscriptions
import java.util.Comparator

class NavigatorSetExternalLinkCLickListenerInlinedSubscribeClosure<T>(private val subscriptions: Subscriptions, private val priority: (Int)?, private val sub: (Function1<*, *>)?, private val ls: List<(Function1<*, *>)?>) : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        // For example, with priority 5, if a maps to 1 and b is absent, b is stored as 5 and the
        // result is negative.
        return compareValues(subscriptions.priorities().getOrPut(a) { priority }, subscriptions.priorities().getOrPut(b) { priority })
    }
}
