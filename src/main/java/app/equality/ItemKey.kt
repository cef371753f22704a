/*
 * Key for list diffing whose identity and content checks both compare only the id, so keys with
 * equal ids match on both, and any non-ItemKey argument fails both.
 */
package app.equality

import app.lists.ListEquality

/**
 * Not a data class, so equals and hashCode stay reference-based; only the two match methods
 * compare by id.
 */
class ItemKey(
    val id: Int
) : EqualityItem {
    private object ItemKeyIdSelector {
        val ID_SELECTOR: (ItemKey) -> Any? = { it.id }
    }
    private object ItemKeyIdSelectorAlt {
        val ID_SELECTOR_ALT: (ItemKey) -> Any? = { it.id }
    }
    override fun matchesId(other: Any?): Boolean =
        other is ItemKey && listOf(ItemKeyIdSelectorAlt.ID_SELECTOR_ALT).all { valuesMatch(it(this), it(other)) }
    override fun matchesContent(other: Any?): Boolean =
        other is ItemKey && listOf(ItemKeyIdSelector.ID_SELECTOR).all { valuesMatch(it(this), it(other)) }

    // Lists are compared element by element, anything else with equals
    private fun valuesMatch(first: Any?, second: Any?): Boolean =
        if (first is List<*>) second is List<*> && ListEquality.areEqual(first, second) else first == second
}
