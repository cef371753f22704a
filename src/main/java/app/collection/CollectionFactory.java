/*
 * Function that turns an offline id into a new Collection carrying the name and visibility given
 * at construction, with type fixed at 2; each apply returns a fresh object.
 */
package app.collection;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import io.reactivex.functions.Function;

public final class CollectionFactory implements Function<Long, Collection> {
    public final String name;
    public final boolean isPublic;

    public CollectionFactory(String name, boolean isPublic) {
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public Collection apply(Long offlineId) {
        Collection collection = new Collection();
        collection.offlineId = offlineId;
        collection.name = name;
        collection.isPublic = isPublic;
        collection.type = 2;
        return collection;
    }
}
