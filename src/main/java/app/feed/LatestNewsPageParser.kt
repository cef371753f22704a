/*
 * Turns one latest-news response page into feed items, storing meta.lastToken as the source's next
 * token when it is present and not null.
 */
package app.feed

import app.feed2.FeedItem
import com.google.gson.JsonElement
import java.io.IOException
import io.reactivex.Observable

internal class LatestNewsPageParser(private val owner: LatestNewsSource) : (JsonElement) -> Observable<List<FeedItem>> {
    override fun invoke(feedPage: JsonElement): Observable<List<FeedItem>> {
        val feedJson = feedPage.asJsonObject
        if (!feedJson.has("items")) {
            return Observable.error(IOException("Something went wrong"))
        }

        // meta is read without a check, so every page that has items must also carry meta.
        val meta = feedJson["meta"].asJsonObject
        if (meta.has("lastToken") && !meta["lastToken"].isJsonNull)
            owner.nextToken = meta["lastToken"].asString
        val itemsElement = feedJson["items"]

        // A null or empty items array marks the source exhausted and yields a single LoadMoreItem.
        // A value that is not an array fails with an IOException. Any other array is parsed by the
        // source.
        if (itemsElement.isJsonNull)
            return LatestNewsSource.markExhausted(owner)

        if (!itemsElement.isJsonArray)
            return Observable.error(IOException("Something went wrong"))

        val itemsJson = itemsElement.asJsonArray
        return if (itemsJson.size() == 0) {
            LatestNewsSource.markExhausted(owner)
        } else {
            owner.parseItems(itemsJson).toObservable()
        }
    }
}
