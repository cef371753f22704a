// A stand-in for outside code that can't be had: the analytics ping SDK's user type serializer
// (not the library): a user type is written as its numeric code.
package com.galrerel.compass.core.model

import app.user.DeviceInfo
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class UserTypeSerializer : JsonSerializer<DeviceInfo> {
    override fun serialize(src: DeviceInfo, type: Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(src.type)
}
