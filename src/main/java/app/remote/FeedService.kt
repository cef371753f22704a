package app.remote

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.google.gson.JsonElement
import io.reactivex.Single

/**
 * Requests one page of a named feed; an empty token asks for the first page.
 */
class FeedService {
    fun getFeed(service: Service?, slug: String, token: String): Single<JsonElement> {
        val request = ApiRequest(service, "v1/categories/$slug/feed/items")
        if (token.isNotEmpty()) {
            request.addQueryParameter("startToken", token)
        }
        return request.get()
    }
}
