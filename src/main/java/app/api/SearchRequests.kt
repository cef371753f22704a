/*
 * Builds the GET request for the v2 search endpoint from an advanced search query, adding optional
 * filters only when their value is present and always sending sort, paging and fixed result-shape
 * parameters.
 */
package app.api

import search.AdvSearchQuery
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.ApiRequest
import org.json.JSONObject
import io.reactivex.Single

object SearchRequests {


    @JvmStatic
    fun searchArticles(
        params: AdvSearchQuery,
        pageSize: Int,
        continuationToken: Int,
        sorting: SortOrder): Single<JsonElement> {

        return ApiRequest(app.analytics3.ServiceAccessor.getCurrentService(), "v2/search").apply {
            addQueryParameter("Query", params.getQuery())
            addQueryParameter("DocumentsType", "1")
            addQueryParameter("ArticleSearchFields", "All")
            addQueryParameter("AdditionalFields", "All")
            addQueryParameter("ShortTextLength", "200")
            if(params.getDataParameter("author").isNotEmpty())
                addQueryParameter("Author", params.getDataParameter("author"))
            // The languages value must be non-null here, and the literal text "null" is treated
            // like an empty value and skipped.
            val languages = params.getDataParameter("languages")!!
            if(languages.isNotEmpty() && languages != "null")
                    addQueryParameter("Languages", languages)
            if(params.getDataParameter("countries").isNotEmpty())
                addQueryParameter("Countries", params.getDataParameter("countries"))
            // A named period is sent only when both bounds are empty, defaulting to AllTime when
            // the query has no date; if either bound is set, both StartDate and EndDate are sent,
            // one possibly empty.
            if(params.getDataParameter("start").isEmpty() && params.getDataParameter("stop").isEmpty())
                    addQueryParameter("Period", params.params.optString("date", "AllTime"))
            else {
                    addQueryParameter("StartDate", params.getDataParameter("start"))
                    addQueryParameter("EndDate", params.getDataParameter("stop"))
            }
            if(params.getDataParameter("hideSimilar").isNotEmpty())
                addQueryParameter("HideSame", params.getDataParameter("hideSimilar"))

            // Every sort value other than Relevance maps to Date.
            addQueryParameter("SortOrder", if (sorting == SortOrder.Relevance) "Relevance" else "Date")
            addQueryParameter("ContinuationToken", continuationToken.toString())
            addQueryParameter("Limit", pageSize.toString())
        }.get()
    }
}
