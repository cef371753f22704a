/*
 * Loads up to five distinct past search texts, newest first, as HistoryItems. An empty query lists
 * all of the history. Otherwise the query is a prefix match on the history FTS table. Errors are
 * logged, and the items collected so far are returned, so the result is never null.
 */
package app.search;

import android.text.TextUtils;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecentSearchesLoader implements Callable<List<HistoryItem>> {
    public final SearchDatabase db;
    public final String query;
    public final int limit;

    public RecentSearchesLoader(SearchDatabase db, String query) {
        this.db = db;
        this.query = query;
        // The cap is enforced by queryRows stopping after five rows, not by a LIMIT clause in the
        // SQL.
        this.limit = 5;
    }

    @Override
    public List<HistoryItem> call() {
        SearchDatabase db = this.db;
        String query = this.query;
        int limit = this.limit;
        ArrayList<HistoryItem> items = new ArrayList<>();
        try {
            // Build SQL based on query type
            String sql;
            if (TextUtils.isEmpty(query)) {
                // group by history_text collapses the repeated rows that SearchHistoryWriter
                // inserts each time the same text is searched again.
                sql = "SELECT history_text, history_time FROM full_text_search_history group by history_text order by history_time DESC";
            } else {
                // Doubling single quotes keeps the query inside the SQL literal. The trailing *
                // makes MATCH a prefix search, so "new" becomes MATCH 'new*'.
                sql = "SELECT history_text, history_time FROM full_text_search_history where history_text MATCH '" + query.replace("'", "''") + "*' group by history_text order by history_time DESC";
            }
            List<HashMap<String, String>> rows = db.queryRows(sql, limit);
            for (HashMap<String, String> row : rows) {
                String text = row.get("history_text");
                // Only the text is kept. history_time is used for ordering but is not copied into
                // the item.
                HistoryItem item = new HistoryItem(text);
                items.add(item);
            }
        } catch (Throwable t) {
            Logger.error(t);
        }
        return items;
    }
}
