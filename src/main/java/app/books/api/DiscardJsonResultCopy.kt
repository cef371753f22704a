/*
 * Accepts any JSON result and ignores it, just as DiscardJsonResult does.
 */
package app.books.api

import com.google.gson.JsonElement

object DiscardJsonResultCopy : (JsonElement) -> Unit { override fun invoke(it: JsonElement) {} }
