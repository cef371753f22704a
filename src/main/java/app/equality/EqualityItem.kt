package app.equality

/**
 * A list item that a DiffUtil callback can compare: matchesId tells whether two values stand for
 * the same item, matchesContent whether that item's shown content is unchanged.
 */
interface EqualityItem {
    fun matchesId(other: Any?): Boolean

    fun matchesContent(other: Any?): Boolean
}
