/*
 * Holds a sorted list of Collection objects built from a JSON array or an existing collection.
 */
package app.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Collections;

import app.collections.CollectionLoader;

/**
 * Collections list model class.
 */
public final class CollectionList extends SizedList<Collection> {
    /**
     * Starts empty rather than null.
     */
    public String title = "";
    /** The owner whose collections these are, when the list was fetched by owner. */
    public String ownerId;

    /**
     * Sizes the list to the source collection, then copies its elements in iteration order.
     */
    public CollectionList(java.util.Collection<Collection> collections) {
        super(collections.size());
        addAll(collections);
    }

    /**
     * A null array gives an empty list. Entries of type 1 are left out, and the rest are sorted
     * with CollectionOrderComparator.
     */
    public static CollectionList fromJson(JsonArray jsonCollections) {
        int collectionsCount = jsonCollections != null ? jsonCollections.size() : 0;
        if (jsonCollections != null) {
            collectionsCount = jsonCollections.size();
        }
        CollectionList collections = new CollectionList(collectionsCount);
        if (jsonCollections != null) {
            for (JsonElement jsonCollection : jsonCollections) {
                Collection collection = new Collection(jsonCollection.getAsJsonObject());
                if (collection.type == 1) {
                    continue;
                }
                collections.add(collection);
            }
        }
        Collections.sort(collections, new CollectionLoader.CollectionOrderComparator());
        return collections;
    }

    /**
     * Capacity only presizes storage; the list starts empty.
     */
    public CollectionList(int capacity) {
        super(capacity);
    }
}
