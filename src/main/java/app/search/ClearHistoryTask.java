/*
 * An RxJava Action that deletes every row of the search history table, since the where clause is
 * null. Failures are logged and swallowed, so the action never signals an error.
 */
package app.search;

import logging.Logger;

public final class ClearHistoryTask implements io.reactivex.functions.Action {
    public final SearchDatabase db;

    public ClearHistoryTask(SearchDatabase db) {
        this.db = db;
    }

    @Override
    public final void run() {
        try {
            db.database.delete("full_text_search_history", null, null);
        } catch (Throwable t) {
            Logger.error(t);
        }
    }
}
