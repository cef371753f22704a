/*
 * Adapts several functions to the RxJava Function interface, with the constructor's int choosing
 * the behaviour that apply runs. Kinds 0, 1 and 2 pass the input to a wrapped Kotlin Function1 and
 * cast its result to Book, SingleSource or Unit. Any other kind treats the wrapped object as a
 * CategoryFeed and turns one JSON page response into a Single of feed items. That path also
 * updates the feed's exhausted flag and its paging offset.
 */
package app.catalog2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.feed.CategoryFeed;

import app.feed2.FeedItem;
import app.feed2.LoadMoreItem;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

/**
 * Bundles several mapping functions; {@code kind} selects the one that {@link #apply} performs.
 */
public final class BooksPageMapper implements Function {
   /**
    * Holds a Function1 for kinds 0 to 2 and a CategoryFeed for any other kind; a mismatched pair
    * fails with ClassCastException inside apply.
    */
   public final Object source;
   public final int kind;

   @Override
   public final Object apply(Object obj) {
      switch (this.kind) {
         case 0:
            return (Book) ((Function1) this.source).invoke(obj);
         case 1:
            return (SingleSource) ((Function1) this.source).invoke(obj);
         case 2:
            return (Unit) ((Function1) this.source).invoke(obj);
         // Reached for every kind except 0, 1 and 2, negative values included.
         default:
            {
               CategoryFeed feed = (CategoryFeed) this.source;
               JsonElement element = (JsonElement) obj;
               Single result;
               // A JSON null body ends paging: the feed is marked exhausted and an empty list is
               // emitted, with no closing item.
               if (element.isJsonNull()) {
                  feed.exhausted = true;
                  result = Single.just(new ArrayList<>());
               } else {
                  JsonObject asJsonObject = element.getAsJsonObject();
                  // A response with no "items" key, or one that is not an array, is treated as
                  // final and fails the Single with an IOException.
                  if (asJsonObject.has("items") && asJsonObject.get("items").isJsonArray()) {
                     JsonArray asJsonArray = asJsonObject.get("items").getAsJsonArray();
                     // An empty page also ends paging, but unlike the null case it may emit one
                     // closing LoadMoreItem.
                     if (asJsonArray.size() == 0) {
                        feed.exhausted = true;
                        ArrayList list = new ArrayList<>();
                        List<FeedItem> items = feed.getData();
                        // Append a closing item unless the feed already ends with one
                        if (items.isEmpty() || !(items.get(items.size() - 1) instanceof LoadMoreItem)) {
                           list.add(new LoadMoreItem());
                        }
                        result = Single.just(list);
                     } else {
                        // The offset moves forward by this page's size before parsing starts, e.g.
                        // offset 20 and a 10-item page give 30.
                        int offset = feed.offset;
                        feed.offset = asJsonArray.size() + offset;
                        // The Single from parseItems becomes the result, so the parsing outcome
                        // reaches the subscriber.
                        result = feed.parseItems(asJsonArray);
                     }
                  } else {
                     feed.exhausted = true;
                     result = Single.error(new IOException("Something went wrong"));
                  }
               }
               return result;
            }
      }
   }

   /**
    * The caller must pair obj with a kind that matches its type.
    */
   public BooksPageMapper(Object obj, int i) {
      this.kind = i;
      this.source = obj;
   }
}
