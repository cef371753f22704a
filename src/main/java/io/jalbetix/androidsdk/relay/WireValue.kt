/*
 * Value carried in Message's value and argumentList; only id and name have defaults.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonClass

import app.relay.ValueKind

@JsonClass(generateAdapter = true)
data class WireValue(
    val id: String? = null,
    val type: ValueKind,
    val value: Any?,
    val name: String? = null
)
