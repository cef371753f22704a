/*
 * Converts a CidFilter to and from a single JSON string for Gson. The strings "all" and "main" map
 * to the two singleton filters, and any other string becomes a Cid that holds it.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object CidFilterCodec : JsonSerializer<CidFilter>, JsonDeserializer<CidFilter> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): CidFilter =
            when (val value = json?.asString) {
                // A null json reference falls back to Main.
                null -> CidFilter.Main
                "all" -> CidFilter.All
                "main" -> CidFilter.Main
                else -> CidFilter.Cid(value)
            }

    override fun serialize(filter: CidFilter?, type: Type?, context: JsonSerializationContext?): JsonElement =
            when (filter) {
                is CidFilter.All -> JsonPrimitive("all")
                is CidFilter.Main -> JsonPrimitive("main")
                is CidFilter.Cid -> JsonPrimitive(filter.cid)
                else -> JsonNull.INSTANCE
            }
}
