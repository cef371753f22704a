/*
 * Records a submitted search query, with the current time in milliseconds, in the history FTS
 * table. Database failures are logged and dropped.
 */
package app.search;

import app.di2.AppComponent2;

import logging.Logger;

import search.AdvSearchQuery;

public final class SearchHistoryWriter {
    public final void saveSearch(AdvSearchQuery searchQuery) {
        SearchDatabase database = AppComponent2.getInstance().getSearchDatabase();
        String query = searchQuery.getText();

        long currentTime = System.currentTimeMillis();
        // The query text must not be null. toString is called outside the try, so a null here
        // throws to the caller.
        String historyText = query.toString();

        StringBuilder sql = new StringBuilder();
        // The statement gives no rowid, so REPLACE never conflicts and always adds a row.
        // Searching the same text again therefore adds another row, which RecentSearchesLoader
        // groups together.
        sql.append("REPLACE INTO full_text_search_history").append("(history_text, history_time) ").append("VALUES(?, ?");
        sql.append(");");
        String sqlString = sql.toString();

        try {
            database.database.execSQL(sqlString, new Object[]{historyText, Long.valueOf(currentTime)});
        } catch (Throwable t) {
            Logger.error(t);
        }
    }
}
