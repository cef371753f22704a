/*
 * Queues an offline action for one report key. When run, it builds a ReportCommentAction from the
 * two keys and the count and looks it up in the offline action database. A missing entry is
 * inserted. An existing one is updated, with the found item's timestamp passed as the identifier.
 */
package app.collection;

import com.evsanor.pressreader.android.core.Service;

import app.offline.OfflineActionDatabase;
import app.model2.JsonItem;
import app.model2.ReportCommentAction;

import java.util.concurrent.Callable;

public final class ArticleCollectionLoader implements Callable {
    public final int count;
    public final String firstKey;
    public final String secondKey;
    public final Service service;

    public ArticleCollectionLoader(String firstKey, String secondKey, int count, Service service) {
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.count = count;
        this.service = service;
    }

    @Override
    public Object call() {

        // Look for this action in the offline queue
        ReportCommentAction key = new ReportCommentAction(firstKey, secondKey, count);

        JsonItem rx;
        Object action = (rx = OfflineActionDatabase.findAction(key, service)) == null

                // If no pending action, insert a fresh one
                ? OfflineActionDatabase.insertAction(service, key)

                // Otherwise, refresh the existing action
                : OfflineActionDatabase.updateAction(service, key, rx.timestamp);

        // Returns whatever the insert or update call returned, untyped, so callers must cast it.
        return action;
    }
}
