/*
 * Converts ValueKind constants to and from JSON integers for Moshi.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import app.relay.ValueKind as WireValueType

class WireValueTypeAdapter {
    /**
     * Picks the first constant whose value field equals the number, and throws
     * NoSuchElementException if none does.
     */
    @FromJson
    fun fromJson(value: Int): WireValueType = WireValueType.values().first { it.value == value }

    /**
     * Writes the constant's ordinal position, not its value field.
     */
    @ToJson
    fun toJson(wireValueType: WireValueType): Int = wireValueType.ordinal
}
