/*
 * Maps a JSON array of collections to a sorted list, keeping only entries that pass a filter and
 * flagging the selected ones as enabled. CollectionLoader.load applies it to cached or repository
 * JSON.
 */
package app.collections;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import io.reactivex.functions.Function;

public final class CollectionListParser implements Function<JsonElement, List<Collection>> {

    public final CollectionLoader loader;
    public final boolean includeAll;

    public CollectionListParser(CollectionLoader loader, boolean includeAll) {
        this.loader = loader;
        this.includeAll = includeAll;
    }

    @Override
    public List<Collection> apply(JsonElement json) {
        JsonArray jsonArray = json.getAsJsonArray();
        LinkedList<Collection> collections = new LinkedList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            Collection c = new Collection(jsonArray.get(i).getAsJsonObject());

            Set<String> ids = loader.ids;
            // The loader's current id set is read on each element; a null set counts as nothing
            // selected.
            boolean isSelected = ids != null && ids.contains(c.collectionId);
            // Type 2 and read-later collections are kept even when includeAll is false, and
            // isEnabled is only set on kept entries.
            if (includeAll || c.type == 2 || isSelected || c.isReadLater()) {
                collections.add(c);
                c.isEnabled = isSelected;
            }
        }

        // Sort by name first, then stably by type and visibility
        Collections.sort(collections, CollectionNameComparator.INSTANCE);
        // Both sorts are stable, so the case-sensitive pass only breaks ties that the
        // case-insensitive comparator leaves: "ABC" sorts before "abc" in the first pass and keeps
        // that order here.
        Collections.sort(collections, new CollectionLoader.CollectionOrderComparator());

        return collections;
    }
}
