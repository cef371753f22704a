package app.search

import search.AdvSearchQuery

/**
 * One article search: the query, the page size, and an optional advanced filter.
 */
data class SearchRequest(
    val query: HistoryItem,
    val pageSize: Int,
    val filter: AdvSearchQuery? = null
)
