/*
 * Adds shared settings to a GsonBuilder and returns it for chaining: untyped JSON numbers become
 * Long when integral (3) and Double otherwise (3.5), and custom serializers handle DeviceInfo and
 * Map.
 */
package app.json

import app.user.DeviceInfo
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.galrerel.compass.core.model.PingDataVarsSerializer
import com.galrerel.compass.core.model.UserTypeSerializer

fun GsonBuilder.withDefaultAdapters(): GsonBuilder = this
    .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
    .registerTypeAdapter(DeviceInfo::class.java, UserTypeSerializer())
    .registerTypeAdapter(Map::class.java, PingDataVarsSerializer())
