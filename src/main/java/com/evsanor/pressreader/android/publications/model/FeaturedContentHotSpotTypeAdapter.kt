/*
 * Converts the featured-content type tag between its JSON string and the enum, in both directions.
 * Gson applies it through the @JsonAdapter annotation on the enum.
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

internal object FeaturedContentHotSpotTypeAdapter : JsonSerializer<FeaturedContent.FeaturedContentHotSpotType>,
    JsonDeserializer<FeaturedContent.FeaturedContentHotSpotType> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FeaturedContent.FeaturedContentHotSpotType {
        // Unknown text, an empty string and a null element passed in all map to EMPTY, so reading
        // never returns null; for example, "Video" becomes EMPTY.
        return when (json?.asString) {
            "Publication" -> FeaturedContent.FeaturedContentHotSpotType.PUBLICATION
            "Document" -> FeaturedContent.FeaturedContentHotSpotType.DOCUMENT
            else -> FeaturedContent.FeaturedContentHotSpotType.EMPTY
        }
    }

    override fun serialize(
        featuredContentHotSpotType: FeaturedContent.FeaturedContentHotSpotType?,
        type1: Type?,
        jsonSerializationContext: JsonSerializationContext?
    ): JsonElement {
        return featuredContentHotSpotType?.run {
            when (this) {
                FeaturedContent.FeaturedContentHotSpotType.PUBLICATION -> JsonPrimitive("Publication")
                FeaturedContent.FeaturedContentHotSpotType.DOCUMENT -> JsonPrimitive("Document")
                // EMPTY is written as an empty string, which deserialize maps back to EMPTY, so
                // the round trip holds; a null value is written as JSON null.
                FeaturedContent.FeaturedContentHotSpotType.EMPTY -> JsonPrimitive("")
            }
        } ?: JsonNull.INSTANCE
    }
}
