// A stand-in for outside code that can't be had: the analytics ping SDK's multimedia ping
// serializer (not the library).
package com.galrerel.compass.core.model.multimedia

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class MultimediaPingDataSerializer : JsonSerializer<a_2> {
    override fun serialize(src: a_2, type: Type, context: JsonSerializationContext): JsonElement = Gson().toJsonTree(src)
}
