/*
 * Works as an Rx mapping step: each page set id it receives becomes the Single of one
 * PageSetsApi.postCollections call, made with the service and collections object fixed at
 * construction.
 */
package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/** Gives a newly created page set, by its id, the chosen collections. */
public final class PageSetCollectionsUpdater implements Function<String, Single<JsonElement>> {
    public final Service service;
    /**
     * The same object goes with every id this function is applied to.
     */
    public final JsonObject collections;

    public PageSetCollectionsUpdater(Service service, JsonObject collections) {
        this.service = service;
        this.collections = collections;
    }

    @Override
    public Single<JsonElement> apply(String pageSetId) {
        return PageSetsApi.postCollections(pageSetId, service, collections);
    }
}
