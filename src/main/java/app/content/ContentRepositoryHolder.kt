package app.content

import app.api.ArticleRequests
import app.article5.Article
import app.di2.AppComponent2
import app.feed2.ArticleFeedItem
import app.feed2.FeedItemParser
import io.reactivex.Single

/**
 * Fetches full article items by id, such as the linked items of an article that its attachments
 * do not hold yet.
 */
class ContentRepositoryHolder {

    /** Query parameters sent with every fetch unless the caller passes others. */
    fun defaultOptions(): Map<String, String> = emptyMap()

    /**
     * Requests the items of the current service and keeps the ones that parse as articles, in the
     * order of the response.
     */
    fun fetchContent(ids: Set<String>, options: Map<String, String>): Single<List<Article>> =
        ArticleRequests.getArticleItems(AppComponent2.getInstance().serviceManager.currentService, ids, "", options)
            .map { result ->
                val parser = FeedItemParser()
                val articles = result.asJsonObject.get("Articles")
                if (articles == null || !articles.isJsonArray) {
                    emptyList()
                } else {
                    articles.asJsonArray.mapNotNull { (parser.parse(it.asJsonObject, true) as? ArticleFeedItem)?.article }
                }
            }

    companion object {
        @JvmField
        val instance = ContentRepositoryHolder()
    }
}
