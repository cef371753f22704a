package io.jalbetix.androidsdk.relay

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import relay.MessageType

class MessageTypeAdapter {
    @FromJson
    fun fromJson(value: Int): MessageType {
        // first throws NoSuchElementException when no MessageType has this value.
        return MessageType.values().first { it.value == value }
    }

    // Written as the ordinal, while reading matches on the type's value
    @ToJson
    fun toJson(messageType: MessageType): Int {
        // Round-trips only while each type's value equals its ordinal.
        return messageType.ordinal
    }
}
