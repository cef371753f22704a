/*
 * Consumer that writes each received JSON element to the named file through
 * CollectionCache.writeCacheFile, but only when the save flag given at construction is true;
 * otherwise elements are ignored.
 */
package app.collection;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;

import java.io.FileNotFoundException;

public final class CacheFileWriter implements Consumer<JsonElement> {
    public final CollectionCache cache;
    public final boolean save;
    public final String fileName;

    public CacheFileWriter(CollectionCache cache, boolean save, String fileName) {
        this.cache = cache;
        this.save = save;
        this.fileName = fileName;
    }

    @Override
    public void accept(JsonElement collections) throws FileNotFoundException {
        if (save) {
            cache.writeCacheFile(collections, fileName);
        }
    }
}
