/*
 * Type 0 reads the url string from a JSON object; any other type ignores its input and returns a
 * new EmptyResult. URL and ERROR are the shared instances for each type.
 */
package app.api

import com.google.gson.JsonElement
import model.EmptyResult

class UrlExtractor(private val type: Int) : io.reactivex.functions.Function<Any, Any> {

    override fun apply(o: Any): Any = when (type) {
        0 -> extract(o as JsonElement)
        else -> EmptyResult()
    }

    private fun extract(o: JsonElement): Any = o.asJsonObject.get("url").asString

    companion object {
        @JvmField
        val URL = UrlExtractor(0)

        @JvmField
        val ERROR = UrlExtractor(1)
    }
}
