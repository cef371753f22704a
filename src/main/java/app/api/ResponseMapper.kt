/*
 * Maps a JSON response to a domain object inside RxJava chains, with the flag choosing the shape;
 * the two shared instances cover both cases.
 */
package app.api

import app.article.xml.ArticleParser
import com.google.gson.JsonElement
import json.JsonUtils
import ownership.OwnedPublications
import io.reactivex.functions.Function

class ResponseMapper(private val mFlag: Int) : Function<Any, Any> {


    override fun apply(t: Any): Any {
        return when (mFlag) {
            // Flag 0 parses only the first entry of the Articles array, and an empty array throws.
            0 -> (t as JsonElement).asJsonObject.getAsJsonArray("Articles").get(0).asJsonObject.run {
                ArticleParser.parseArticle(this)
            }
            else -> (t as JsonElement).let {
                OwnedPublications().apply {
                    publicationIds = JsonUtils.getJsonArray(it, "ownedPublications").let { array ->
                        if (array.isJsonNull || array.size() == 0)
                            ArrayList(0)
                        else
                            MutableList(array.size()) { i ->
                                array[i].asString }
                        }
                }
            }
        }
    }

    companion object {
        @JvmField
        val ARTICLE_MAPPER = ResponseMapper(0)
        @JvmField
        val PUBLICATIONS_MAPPER = ResponseMapper(1)
    }
}
