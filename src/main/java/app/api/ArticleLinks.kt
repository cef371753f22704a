package app.api

import android.util.SparseArray
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single

object ArticleLinks {
    /** The abuse report reasons sent to the server, by their position in the report dialog's list. */
    @JvmField
    val reasonLabels = SparseArray<String>().apply {
        put(0, "spam")
        put(1, "unlawful")
        put(2, "harassment")
        put(3, "indecent")
        put(4, "irrelevant")
    }

    /** The direct link to a comment of an article, for sharing. */
    @JvmStatic
    fun fetchDirectLink(service: Service?, articleId: String?, commentKey: String?): Single<String> =
        ApiRequest(service, String.format("v1/articles/%s/directlink/", articleId))
            .addParam("commentKey", commentKey)
            .get()
            .map { UrlExtractor.URL.apply(it) as String }
}
