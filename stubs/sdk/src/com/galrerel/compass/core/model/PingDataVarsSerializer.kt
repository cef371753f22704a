// A stand-in for outside code that can't be had: the analytics ping SDK's serializer for a ping's
// variable maps (not the library): each entry becomes a string field.
package com.galrerel.compass.core.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PingDataVarsSerializer : JsonSerializer<Map<*, *>> {
    override fun serialize(src: Map<*, *>, type: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply { src.forEach { (k, v) -> addProperty(k.toString(), v?.toString()) } }
}
