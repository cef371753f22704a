/*
 * Relay message with a required type and path; id, value and argumentList default to null.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonClass

import relay.MessageType

@JsonClass(generateAdapter = true)
data class Message(
    val id: String? = null,
    val type: MessageType,
    val path: List<String>,
    val value: WireValue? = null,
    val argumentList: List<WireValue>? = null
)
