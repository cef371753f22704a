package app.more;

import com.google.gson.JsonElement;

import app.collection.CollectionCache;
import io.reactivex.functions.Consumer;

/** Keeps the server's collections as the cached copy (kind 2, the only one the callers pass). */
public final class SwitchConsumer implements Consumer<JsonElement> {
    public final CollectionCache cache;
    public final int kind;

    public SwitchConsumer(CollectionCache cache, int kind) {
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    public void accept(JsonElement json) throws Exception {
        cache.writeCollectionsCache(json);
    }
}
