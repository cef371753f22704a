/*
 * Accepts any JSON result and does nothing with it.
 */
package app.books.api

import com.google.gson.JsonElement

object DiscardJsonResult : (JsonElement) -> Unit { override fun invoke(it: JsonElement) {} }
