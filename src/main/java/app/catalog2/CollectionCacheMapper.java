/*
 * Adapts functions to the RxJava Function interface, with the constructor's int choosing the
 * behaviour that apply runs. Kinds 0 and 1 pass the input to a wrapped Function1 and cast its
 * result to BookPagedResult or CompletableSource. Any other kind reads the JSON array kept in the
 * app-private file "collections_cache" and appends a record built from the given Collection. It
 * then saves the whole array through CollectionCache and returns the updated tree.
 */
package app.catalog2;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.di2.AppComponent2;

import java.io.FileNotFoundException;

import json.CollectionJson;

import kotlin.jvm.functions.Function1;

import app.collection.CollectionCache;

import zip.StreamUtils;

import io.reactivex.functions.Function;

/**
 * Bundles several mapping functions; {@code kind} selects the one that {@link #apply} performs.
 */
public final class CollectionCacheMapper implements Function {
   public final Object source;
   public final int kind;

   /**
    * FileNotFoundException comes from openFileInput when "collections_cache" does not exist yet.
    */
   @Override
   public final Object apply(Object obj) throws FileNotFoundException {
      switch (this.kind) {
         case 0:
            return (BookPagedResult) ((Function1) this.source).invoke(obj);
         case 1:
            return (io.reactivex.CompletableSource) ((Function1) this.source).invoke(obj);
         default:
            {
               CollectionCache cache = (CollectionCache) this.source;
               Collection collection = (Collection) obj;
               // Appends the collection to the cached list and stores the updated list
               JsonElement element = new JsonParser()
                     .parse(StreamUtils.readStream(AppComponent2.getInstance().context.openFileInput("collections_cache")).toString());
               // Gson throws IllegalStateException here if the stored top-level value is not an
               // array.
               JsonArray asJsonArray = element.getAsJsonArray();
               CollectionJson.Builder builder = new CollectionJson.Builder();
               Integer type = collection.type;
               // Gson stores a null type, name or isPublic as a JSON null property.
               builder.json.addProperty("type", type);
               String name = collection.name;
               builder.json.addProperty("name", name);
               Boolean isPublic = collection.isPublic;
               builder.json.addProperty("isPublic", isPublic);
               // A non-empty server id wins; localId is used only when id is null or empty, and a
               // record with neither gets no identifier.
               if (!TextUtils.isEmpty(collection.id)) {
                  builder.setId(collection.id);
               } else {
                  Long localId = collection.localId;
                  if (localId != null) {
                     builder.setLocalId(localId);
                  }
               }
               // The new object is added to the parsed tree in place, so element already includes
               // it when it is saved and returned.
               asJsonArray.add(builder.json);
               // The whole list is written back, replacing the previous cache contents.
               cache.save(element);
               return element;
            }
      }
   }

   public CollectionCacheMapper(Object obj, int i) {
      this.kind = i;
      this.source = obj;
   }
}
