/*
 * Converts a JSON array element to a CollectionList; asJsonArray throws for elements that are not
 * arrays.
 */
package app.profile.viewmodel

import app.model.CollectionList
import com.google.gson.JsonElement

object JsonArrayMapper : (JsonElement) -> CollectionList {

    override fun invoke(element: JsonElement): CollectionList =
        CollectionList.fromJson(element.asJsonArray)
}
