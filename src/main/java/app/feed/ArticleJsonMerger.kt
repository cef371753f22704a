/*
 * Merges the JSON arrays from several parallel article requests into one article list, copying
 * regions, comment count and sections from the matching article in the issue layout.
 */
package app.feed

import com.google.gson.JsonArray
import app.article5.Article
import app.article.xml.ArticleParser

class ArticleJsonMerger(private val owner: IssueArticleLoader) : (Array<Any>) -> List<Article> {
    override fun invoke(array: Array<Any>): List<Article> {
        val merged = mutableListOf<Article>()
        for (jsonArray in array) {
            for (jsonElement in (jsonArray as JsonArray)) {
                try {
                    val article = ArticleParser.parseArticle(jsonElement.asJsonObject)
                    val regionArticle = owner.issue.findArticle(article.longArticleId)!!
                    article.regions = regionArticle.getRegions()
                    article.commentCount = regionArticle.commentCount
                    article.sections = regionArticle.sections
                    merged.add(article)
                } catch (e: RuntimeException) {
                    timber.log.Timber.e(e)
                    owner.issue.findArticle(jsonElement.asJsonObject["ArticleId"].asString)?.let(merged::add)
                }
            }
        }
        return merged
    }
}
