/*
 * A success handler that accepts a JSON reply and does nothing with it.
 */
package app.startup

import com.google.gson.JsonElement

object EmptyJsonConsumer : (JsonElement) -> Unit {
    override fun invoke(element: JsonElement) {}
}
