/*
 * Keeps the collections list in a private JSON file and calls the collections API, falling back to
 * queued offline actions without network. Reads prefer the server, then the cached file, then an
 * empty array. Cache edits parse the whole file, change one element through a callback and write
 * the whole array back. Creating an instance subscribes it to service events on the event bus.
 */
package app.collection;

import android.database.Cursor;
import android.text.TextUtils;

import app.api.ArticleCollectionsApi;
import app.article5.Article;
import app.di2.AppComponent2;
import app.events.ServicePair;
import app.more.SwitchConsumer;
import app.listeners.NewspaperLoadConsumer;
import app.ui4.NetworkUtils;
import app.model2.ArticleCollectionsAction;
import app.model2.JsonItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.rx2.EventBus;
import io.reactivex.functions.BiConsumer;
import json.JsonUtils;
import io.reactivex.internal.operators.single.SingleToObservable;
import app.db.OfflineCommentStore;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;
import zip.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

public final class CollectionCache {

    private static final String COLLECTIONS_FILE_NAME = "collections_cache";

    /**
     * Only events whose service is verified reach the consumer, and it runs on an io thread rather
     * than the thread that posted the event.
     */
    public CollectionCache() {
        // Handle service events that pass CollectionVisibilityPredicate
        EventBus.instance
                .ofType(ServicePair.class)
                .filter(CollectionVisibilityPredicate.INSTANCE)
                .observeOn(Schedulers.io())
                .subscribe(new NewspaperLoadConsumer(this, 1));
    }

    /**
     * The source is chosen by connectivity when this method is called, not at subscription:
     * server, then the cached file with no age limit, then an empty JSON array, so a missing cache
     * yields [] instead of an error.
     */
    public Single<JsonElement> loadCachedCollections(Service service) {
        // Grab server copy if we have networking
        if (NetworkUtils.isNetworkConnected()) {
            return ArticleCollectionsApi.getCollections(service)
                    .doOnSuccess(new SwitchConsumer(this, 2));

            // Use cached copy we've made previously
        } else if (isCacheFresh(COLLECTIONS_FILE_NAME, 0L)) {
            return Single.fromCallable(new CachedJsonReader(COLLECTIONS_FILE_NAME));

            // No cached copy available
        } else {
            // Always return an array
            JsonElement data = new JsonUtils.ArrayWrapper(
                    new ArrayList<>()).array;
            return Single.just(data);
        }
    }

    /**
     * Online, an empty id set goes through ArticleCollectionsApi.getArticleCollections, while a
     * non-empty set builds a PUT to the article's collections path with the ids as body. Offline,
     * it records an ArticleCollectionsAction in the offline queue and emits that action's result.
     */
    public Observable fetchCollections(final Service service,
                                       final Article article,
                                       Set<Collection> collections) {
        if (NetworkUtils.isNetworkConnected()) {
            String rootName = article.getRootName();
            Set<String> collectionIds = Collection.collectionIds(collections);
            Observable result;
            if (collectionIds.isEmpty()) {
                result = ArticleCollectionsApi.getArticleCollections(service, rootName).toObservable();
            } else {
                ApiRequest request = new ApiRequest(service,
                        String.format("v1/articles/%s/collections/", rootName));
                request.requestBody = ArticleCollectionsApi.buildCollectionsBody(collectionIds).toString();
                Single single = request.put();
                result = new SingleToObservable<>(single);
            }
            return result;

        } else {
            JsonItem request = new ArticleCollectionsAction(
                    article.getRootName(), collections);

            Single<Long> rx3 = fetchActionId(service, request);

            return new SingleToObservable<>(rx3);
        }
    }

    /**
     * The database query runs right away on the calling thread; only the insert or update waits
     * for subscription. The first row's action_id is used, and a missing row or column leaves the
     * id null, so a new action is inserted.
     */
    public Single<Long> fetchActionId(Service service, JsonItem request) {

        // Look up a pending offline action for this request
        Cursor c = OfflineCommentStore.queryAction(service, request);
        Long actionId = null;
        if (c != null) {
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex("action_id");
                if (columnIndex >= 0) {
                    actionId = c.getLong(columnIndex);
                }
            }
            c.close();
        }
        return new SingleFromCallable<>(new CollectionActionIdTask(actionId, service, request));
    }

    public Single<JsonElement> fetchArticleCollections(Service service, String rootName) {
        ApiRequest articleCollections = new ApiRequest(service,
                String.format("v1/articles/%s/collections/", rootName));
        return articleCollections.get();
    }

    /**
     * Returns whether the file exists; with a non-zero maxAge an older file is deleted first.
     */
    public static boolean isCacheFresh(String fileName, long maxAge) {
        File file = AppComponent2.getInstance().appContext.getFileStreamPath(fileName);
        boolean fresh = false;
        if (file.exists()) {
            // Example: with maxAge 60000 and a file modified at 1000, a check at 61000 or later
            // deletes the file and returns false; with maxAge 0 any existing file counts as fresh.
            if (maxAge != 0L && file.lastModified() + maxAge <= new Date().getTime()) {
                file.delete();
            } else {
                fresh = true;
            }
        }
        return fresh;
    }

    /**
     * Parses the whole cache file, finds the first element matching the collection, hands it to
     * update and rewrites the file. With no match nothing is written and the parsed array is
     * returned as read; a missing file throws.
     */
    public JsonArray updateCollectionInCache(Collection collection,
                                             BiConsumer<JsonArray, JsonElement> update) throws Exception {
        JsonArray collections = new JsonParser()
                .parse(StreamUtils.readStream(AppComponent2.getInstance().appContext
                        .openFileInput(COLLECTIONS_FILE_NAME)).toString()).getAsJsonArray();
        boolean hasNoId = TextUtils.isEmpty(collection.collectionId);
        int i = 0;
        JsonElement element;
        while (true) {
            if (i >= collections.size()) {
                element = null;
                break;
            }
            element = collections.get(i);
            // Collections without a server id are matched by their offline id
            if (hasNoId ? collection.offlineId.longValue() == JsonUtils.getLong(element.getAsJsonObject(), "offline_id")
                    : collection.collectionId.equals(JsonUtils.getString(element.getAsJsonObject(), "id"))) {
                break;
            }
            i++;
        }
        if (element != null) {
            update.accept(collections, element);
            // The whole array is written back, so the update callback must change the array or
            // element in place.
            writeCollectionsCache(collections);
        }
        return collections;
    }

    public void writeCacheFile(JsonElement element, String fileName) throws FileNotFoundException {
        try {
            // Mode 0 is Context.MODE_PRIVATE, so an existing file is replaced rather than appended
            // to.
            FileOutputStream stream = AppComponent2.getInstance().appContext.openFileOutput(fileName, 0);
            try {
                stream.write(element.toString().getBytes());
            } finally {
                stream.close();
            }
        } catch (Throwable thrown) {
            // Any failure, including an IOException from write or close, is rethrown as is, though
            // only FileNotFoundException is declared.
            throw sneakyThrow(thrown);
        }
    }

    public void writeCollectionsCache(JsonElement element) throws FileNotFoundException {
        writeCacheFile(element, COLLECTIONS_FILE_NAME);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
