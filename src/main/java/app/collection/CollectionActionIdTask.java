/*
 * Callable that writes one offline action for a request, using an action id the caller looked up
 * beforehand: call inserts a new action when the id is null, or updates the action with that id
 * otherwise.
 */
package app.collection;

import com.evsanor.pressreader.android.core.Service;

import app.offline.OfflineActionDatabase;
import app.model2.JsonItem;

import java.util.concurrent.Callable;

public final class CollectionActionIdTask implements Callable {
    public final Long actionId;
    public final Service service;
    public final JsonItem request;

    public CollectionActionIdTask(Long actionId, Service service, JsonItem request) {
        this.actionId = actionId;
        this.service = service;
        this.request = request;
    }

    @Override
    public Object call() {
        return actionId == null
                // No pending action yet: insert one
                ? OfflineActionDatabase.insertAction(service, request)

                // Action already pending: update it
                : OfflineActionDatabase.updateAction(service, request, actionId);
    }
}
