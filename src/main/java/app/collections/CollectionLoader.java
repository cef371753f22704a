/*
 * Base for loading the user's collections and saving a choice of them, for either a page set or an
 * article. load() parses cached JSON when present, or the repository's cached collections
 * otherwise, through CollectionListParser, which reads ids to mark the selected entries.
 * Subclasses decide whether a choice is already saved (isUpToDate) and how to save it (fetch).
 */
package app.collections;

import app.collection.CollectionCache;
import app.collections.ui.CollectionsAdapter;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Single;

public abstract class CollectionLoader {

    public Service service;
    /**
     * When non-null, load() uses this JSON and never touches the repository.
     */
    public JsonElement cachedJson;
    /**
     * Ids of the collections currently attached; null is treated as none.
     */
    public Set<String> ids;

    @Inject public CollectionCache repository;

    public abstract boolean usesPages();

    public abstract CollectionsAdapter createResult(List<Collection> collections);

    public abstract boolean isUpToDate(Set<Collection> collections);

    public abstract Completable fetch(Set<Collection> collections);

    /**
     * Orders by ascending type, then public before private, then name ignoring case; a type 1
     * collection precedes any type 2 one whatever its name.
     */
    public static final class CollectionOrderComparator implements Comparator<Collection> {

        @Override
        public int compare(Collection c1, Collection c2) {
            if (c1.type != c2.type) {
                return c1.type < c2.type ? -1 : 1;
            } else if (c1.isPublic != c2.isPublic) {
                return c1.isPublic ? -1 : 1;
            }

            return c1.name.compareToIgnoreCase(c2.name);
        }
    }

    public final Single<List<Collection>> load(boolean includeAll) {
        JsonElement cachedJson = this.cachedJson;
        // The repository is only needed when there is no cached JSON; subclasses inject it in
        // their constructors.
        Single<JsonElement> source = cachedJson != null ? Single.just(cachedJson) : repository.loadCachedCollections(service);
        return source.map(new CollectionListParser(this, includeAll));
    }
}
