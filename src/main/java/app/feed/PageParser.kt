/*
 * Turns one bookmarks response page into feed items, updating the source's startToken and
 * exhausted flag from the page's Meta.
 */
package app.feed

import app.feed2.FeedItem
import app.feed2.LoadMoreItem
import com.google.gson.JsonElement
import java.io.IOException
import io.reactivex.Observable

internal class PageParser(private val owner: BookmarksSource) : (JsonElement) -> Observable<List<FeedItem>> {
    override fun invoke(responseJson: JsonElement): Observable<List<FeedItem>> {
        val response = responseJson.asJsonObject
        if (!response.has("Items"))
            return Observable.error(IOException("Something went wrong"))
        val meta = response["Meta"].asJsonObject
        if (meta.has("LastToken") && !meta["LastToken"].isJsonNull)
            owner.startToken = meta["LastToken"].asString
        else
            // Without a last token this page is the final one.
            owner.exhausted = true
        var itemsElement = response["Items"]

        if (!itemsElement.isJsonArray)
            return Observable.error(IOException("Something went wrong"))

        val itemsJson = itemsElement.asJsonArray
        // An empty array also marks the source exhausted. Paginated sources get a single
        // LoadMoreItem, and other sources get an empty list.
        if (itemsJson.size() == 0) {
            owner.exhausted = true
            val itemsEmpty = ArrayList<FeedItem>()
            if (owner.isPaginated)
                itemsEmpty.add(LoadMoreItem())
            return Observable.just(itemsEmpty)
        }

        // A non-empty page is parsed by the source, then passed through ItemTypeFilter, which
        // drops type 8 items when filterItems is set.
        return owner.parseItems(itemsJson).map(ItemTypeFilter(owner)::invoke).toObservable()
    }
}
