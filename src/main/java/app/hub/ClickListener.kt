/*
 * One click handler serves two lists, chosen by the integer kind given at construction. Target and
 * argument arrive untyped and are cast on each click, so a mismatched pair throws
 * ClassCastException when the row is tapped.
 */
package app.hub

import android.view.View
import app.listeners.ArticleListener
import app.catalog.SearchItem
import app.feed2.SectionFeedItem

class ClickListener(private val target: Any, private val argument: Any, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(p0: View) {
        // kind 0: a search suggestion was tapped; any other kind: a feed section was tapped
        when (kind) {
            0 -> {
                val adapter = target as SearchSuggestionsAdapter
                val suggestion = argument as SearchItem
                // The item must be a NamedSearchItem or the cast throws; isHistory tells the
                // listener whether the entry came from history.
                adapter.listener?.onSuggestionSelected((suggestion as SearchItem.NamedSearchItem).name, suggestion is SearchItem.HistoryItem)
            }
            else -> {
                val listener = target as ArticleListener
                val item = argument as SectionFeedItem
                listener.onHomeFeedSectionClick(item.section)
            }
        }
    }
}
