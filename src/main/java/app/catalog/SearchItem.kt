/*
 * Sealed hierarchy of search list entries: singleton markers for end, placeholder and separator
 * rows, and named items for history, trending and story suggestions.
 */
package app.catalog

import com.google.gson.JsonObject

sealed class SearchItem {
    open class MarkerSearchItem : SearchItem()

    object EndItem : MarkerSearchItem()
    object PlaceholderItem : MarkerSearchItem()
    object SeparatorItem : MarkerSearchItem()

    open class NamedSearchItem(open val name: String) : SearchItem()

    data class HistoryItem(override val name: String) : NamedSearchItem(name)

    /**
     * Takes its name from the JSON name field and compares by name alone, like its data-class
     * siblings.
     */
    class TrendingItem(jsonData: JsonObject) : NamedSearchItem(jsonData["name"].asString) {
        override val name: String = super.name

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrendingItem) return false
            return name == other.name
        }

        override fun hashCode(): Int = name.hashCode()

        override fun toString(): String = "TrendingItem(name=$name)"
    }

    data class StorySuggestionItem(override val name: String) : NamedSearchItem(name)
}
