/*
 * Reads and writes FeaturedContent as a JSON object with "type", "id" and "data" fields. Reading
 * resolves the tag first and then decodes the payload into the subclass that the tag selects.
 * Input that is not an object, and any tag that is not Publication or Document, give an empty
 * item. Writing stores the payload back as an embedded JSON string.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal object FeaturedContentTypeAdapter: JsonSerializer<FeaturedContent>, JsonDeserializer<FeaturedContent> {
    private val gson: Gson = GsonBuilder().create()

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FeaturedContent {
        val feature = json?.takeIf { it.isJsonObject }?.asJsonObject ?: return FeaturedContent.FeaturedContentEmpty()
        // When the "type" field is missing, fromJson returns null, and the when below treats that
        // the same as EMPTY.
        val type = gson.fromJson(feature.get("type"), FeaturedContent.FeaturedContentHotSpotType::class.java)

        // A missing or null "id" field yields a null id, as the id properties are nullable.
        val id = feature.get("id")?.takeIf { !it.isJsonNull }?.asString
        val data = feature.get("data")?.let {
            // Accepts the payload either as an object or as a string that holds JSON; for example,
            // the string "{\"id\":\"x\"}" is parsed into an object before it is decoded.
            if (it.isJsonPrimitive && it.asJsonPrimitive.isString) gson.fromJson(it.asString, JsonElement::class.java) else it
        }

        return when(type) {
            FeaturedContent.FeaturedContentHotSpotType.PUBLICATION -> {
                FeaturedContent.FeaturedContentPublication(
                    id = id,
                    data = gson.fromJson(data, FeaturedPublication::class.java)
                )
            }
            FeaturedContent.FeaturedContentHotSpotType.DOCUMENT -> {
                FeaturedContent.FeaturedContentDocument(
                    id = id,
                    data = gson.fromJson(data, Document::class.java)
                )
            }
            FeaturedContent.FeaturedContentHotSpotType.EMPTY,
            null -> FeaturedContent.FeaturedContentEmpty()
        }
    }

    override fun serialize(
        featuredContent: FeaturedContent?,
        type1: Type?,
        jsonSerializationContext: JsonSerializationContext?
    ): JsonElement {
        // A null value becomes JSON null. An empty item becomes the empty string, which
        // deserialize turns back into an empty item because it is not an object.
        return featuredContent?.run {
            when (featuredContent) {
                // "data" is written as an encoded JSON string
                is FeaturedContent.FeaturedContentDocument -> JsonObject().apply {
                    addProperty("type", "Document")
                    addProperty("id", featuredContent.id)
                    // The payload is written as a JSON string, which deserialize parses back
                    // into an object.
                    addProperty("data", gson.toJson(featuredContent.data))
                }
                is FeaturedContent.FeaturedContentEmpty -> JsonPrimitive("")
                is FeaturedContent.FeaturedContentPublication -> JsonObject().apply {
                    addProperty("type", "Publication")
                    addProperty("id", featuredContent.id)
                    addProperty("data", gson.toJson(featuredContent.data))
                }
            }
        } ?: JsonNull.INSTANCE
    }
}
