/*
 * Update callback for CollectionCache.updateCollectionInCache that overwrites the matched
 * element's name and isPublic properties in place. This works because the element belongs to the
 * array that is written back; the array argument is unused.
 */
package app.collection;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.BiConsumer;

public final class CollectionPropertiesSetter implements BiConsumer<JsonArray, JsonElement> {
    public final String name;
    public final boolean isPublic;

    public CollectionPropertiesSetter(String name, boolean isPublic) {
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public void accept(JsonArray collections, JsonElement collection) {
        JsonObject object = collection.getAsJsonObject();
        object.addProperty("name", name);
        object.addProperty("isPublic", Boolean.valueOf(isPublic));
    }
}
