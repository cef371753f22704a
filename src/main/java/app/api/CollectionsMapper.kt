/*
 * Builds a CollectionList from the JSON array in the pair and sets its ownerId from the pair's
 * first element.
 */
package app.api

import app.model.CollectionList
import com.google.gson.JsonElement

object CollectionsMapper : Function1<Pair<String, JsonElement>, CollectionList> {
    override fun invoke(
        it: Pair<String, JsonElement>
    ): CollectionList = CollectionList.fromJson(it.second.asJsonArray)
        .apply { ownerId = it.first }
}
