/*
 * RxJava function chosen by kind. Kind 0 passes the value and the wrapped Kotlin function to
 * Function1Bridge.invoke and casts the result to PublicationsSearchResult. Any other kind reads
 * one page of a similar-articles response for the SimilarArticlesFeed held in source and returns a
 * Single. That Single holds a lone LoadMoreItem for an empty Items array, holds the parsed items
 * otherwise, or fails with an IOException when Items is missing or not an array.
 */
package app.catalog3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import java.io.IOException;
import java.util.ArrayList;

import app.feed.SimilarArticlesFeed;
import app.feed.TopItemInserter;
import app.feed2.LoadMoreItem;
import bridge.Function1Bridge;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.Single;

public final class ResultMapper implements Function {
    public final int kind;
    public final Object source;

    public ResultMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (PublicationsSearchResult)Function1Bridge.invoke((Function1)this.source, "$tmp0", obj, "p0", obj);
            default:
                SimilarArticlesFeed feed = (SimilarArticlesFeed)this.source;
                JsonElement json = (JsonElement)obj;
                JsonObject object = json.getAsJsonObject();
                if (object.has("Items")) {
                    JsonElement elem = object.get("Items");
                    if (elem.isJsonArray()) {
                        JsonArray array = elem.getAsJsonArray();
                        // An empty page marks the feed exhausted and yields only a LoadMoreItem,
                        // leaving offset unchanged.
                        if (array.size() == 0) {
                            feed.exhausted = true;
                            ArrayList result = new ArrayList();
                            result.add(new LoadMoreItem());
                            return Single.just(result);
                        }
                        int offset = feed.offset;
                        boolean clear = offset == 0;
                        // The next offset moves past this page plus one. From offset 0 with 20
                        // items it becomes 21.
                        feed.offset = array.size() + 1 + offset;
                        Single single = feed.parseItems(array);
                        // Only the page fetched at offset 0 gets the source article inserted on
                        // top, after parsing succeeds.
                        TopItemInserter consumer = new TopItemInserter(feed, clear);
                        return new SingleDoOnSuccess<>(single, consumer);
                    }
                }
                return Single.error(new IOException("Something went wrong"));
        }
    }
}
