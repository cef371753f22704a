/*
 * Orders subscriber functions by the priority each has in readingAction.priorities(). It adds the
 * default priority for subscribers missing from that map, so a comparison can write to it.
 */
package io.jalbetix.androidsdk.navigator

import et.EventBus as ReadingAction
import util.compareNullableInts

class NavigatorAddSelectionChangingHandlerInlinedSubscribeClosure<T>(
    val readingAction: ReadingAction,
    val priority: Int?,
    val sub: Function1<*, *>,
    val ls: List<T>
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val i1 = o1 as Function1<*, *>
        val i2 = o2 as Function1<*, *>

        // Subscribers without a stored priority get the default one recorded for them.
        val priorityI1: Int? = readingAction.priorities().let {
            // Comparing a subscriber with itself still records its default before returning.
            it[i1] ?: priority.also { p -> it[i1] = p }
        }

        val priorityI2: Int? = readingAction.priorities().let {
            it[i2] ?: priority.also { p -> it[i2] = p }
        }

        return compareNullableInts(priorityI1, priorityI2)
    }
}
