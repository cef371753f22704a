/*
 * Queries the tag search endpoint with a query, an offset and a page size from options.value, and
 * turns the response's items into Interest values. Each item needs a positive id and a
 * displayName, while description and imageId are optional. Items that fail these checks or are not
 * objects are skipped, and a response that is not an object gives an empty list.
 */
package app.catalog4

import app.publication.Interest
import json.JsonUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single

class TagSearchRepository(private val options: ValueHolder) {

    fun searchTags(
        service: Service,
        query: String,
        offset: Int,
    ): Single<List<Interest>> {
        val request = ApiRequest(service, "personalization/v1/tags/search")
        request.addQueryParameter("query", query)
        request.addQueryParameter("offset", offset.toString())
        request.addQueryParameter("limit", options.value.toString())

        return request.get().map {
            val list = mutableListOf<Interest>()

            if (it.isJsonObject) {
                val response = it.asJsonObject
                if (response.has("items")) {
                    // If items exists but is not an array, asJsonArray throws and the Single fails
                    // instead of emitting an empty list.
                    val items = response["items"].asJsonArray
                    for (item in items) {
                        if (item.isJsonObject) {
                            val jsonObject = item.asJsonObject
                            val publicationId = JsonUtils.getInt(jsonObject, "id", -1)
                            val publicationName = JsonUtils.getString(jsonObject, "displayName", null)
                            // The -1 default for id fails the positive check, so an item with no
                            // id, or with id 0, is dropped.
                            val interest = if (publicationId > 0 && publicationName != null) {
                                val description = JsonUtils.getString(jsonObject, "description", null)
                                val logoId = JsonUtils.getString(jsonObject, "imageId", null)
                                Interest(publicationId, publicationName, description, logoId)
                            } else {
                                null
                            }

                            interest?.let { list.add(it) }
                        }
                    }
                }
            }
            list
        }
    }
}
