/*
 * Searches the catalog publications endpoint and maps the response into Publication2 values, and
 * it parses issue JSON for the mapper. searchPublications sends a GET request with the query, the
 * offset, a page size from options.value and an orderBy picked from SortOrder. The response's
 * items array then goes through PublicationMapper, which calls back into parseIssue. Entries that
 * fail to map are dropped. Issue dates are read with one shared UTC formatter that each parse
 * synchronizes on.
 */
package app.catalog4

import app.publication.Issue
import app.publication.Publication2
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber
import io.reactivex.Single

class PublicationRepository(private val options: ValueHolder) {

    enum class SortOrder {
        Relevance,
        Alphabet,
        PublishingDate,
    }

    fun searchPublications(
        service: Service,
        query: String,
        offset: Int,
        sorting: SortOrder,
    ): Single<List<Publication2>> {
        val request = ApiRequest(service, "catalog/publications")
        request.addQueryParameter("q", query)
        request.addQueryParameter("offset", offset.toString())
        // The page size is read from options.value each time a request is built.
        request.addQueryParameter("limit", options.value.toString())

        val orderBy = when (sorting) {
            SortOrder.Relevance -> "searchrank desc"
            SortOrder.Alphabet -> "name asc"
            SortOrder.PublishingDate -> "latestIssueDate desc"
        }

        request.addQueryParameter("orderBy", orderBy)

        return request
            .get()
            .map {
                if (it.isJsonObject) {
                    val mapper = PublicationMapper(this)
                    // A missing items key, or one that is not an array, gives an empty list, and
                    // mapNotNull drops each publication the mapper rejects.
                    val result = it.extract("items")?.mapNotNull(mapper) ?: emptyList()

                    result
                } else {
                    emptyList()
                }
            }
    }

    // Object entries of the array stored under the key, or null when the element holds no such array
    private fun JsonElement.extract(key: String): List<JsonObject>? {
        if (!isJsonObject) return null
        val response = asJsonObject
        if (!response.has(key)) return null
        val items = response[key]
        if (!items.isJsonArray) return null
        return items.asJsonArray.filter { it.isJsonObject }.map { it.asJsonObject }
    }

    companion object {
        /**
         * SimpleDateFormat is not thread-safe, so every parser call synchronizes on this shared
         * instance. The quoted Z is matched literally, so the formatter's zone is set to UTC.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    fun parseIssue(json: JsonObject): Issue? {
        return try {
            val id = json["id"]
            val cid = json["cid"]
            val issueDate = json["issueDate"]

            // A missing field or an unparseable date throws, and the catch turns it into null, so
            // PublicationMapper then drops the publication.
            Issue(
                id = id.asInt,
                cid = cid.asString,
                date = synchronized(dateFormat) { dateFormat.parse(issueDate.asString) } ?: Date(),
            )
        } catch (e: Exception) {
            Timber.d(e)
            null
        }
    }
}
