/*
 * Converts Message to and from a JSON object with five keys, delegating each value to an adapter
 * taken from the Moshi instance. fromJson requires type and path and records the three optional
 * keys in a bit mask. When all optional keys appear it calls the primary constructor; otherwise it
 * calls Message's default-argument constructor through reflection with the mask, and that
 * constructor is cached in constructorRef. toJson writes all five keys in a fixed order and
 * rejects a null value.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import relay.MessageType

import java.lang.reflect.Constructor

class MessageJsonAdapter(moshi: Moshi) : JsonAdapter<Message>() {
    /**
     * Filled by the first fromJson call that misses an optional key; volatile so that once it is
     * written, other threads see the cached lookup.
     */
    @Volatile
    var constructorRef: Constructor<Message>? = null

    /**
     * The key order sets the index that selectName returns, and the branches in fromJson depend on
     * that index.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type", "path", "value", "argumentList"
    )

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    /**
     * The type's encoding is decided by whatever adapter the Moshi instance holds for MessageType.
     */
    val messageTypeAdapter: JsonAdapter<MessageType> = moshi.adapter(
        MessageType::class.java, emptySet(), "type"
    )

    val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "path"
    )

    val wireValueAdapter: JsonAdapter<WireValue?> = moshi.adapter(
        WireValue::class.java, emptySet(), "value"
    )

    val wireValueListAdapter: JsonAdapter<List<WireValue>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, WireValue::class.java),
        emptySet(),
        "argumentList"
    )

    override fun fromJson(reader: JsonReader): Message {
        var id: String? = null
        var type: MessageType? = null
        var path: List<String>? = null
        var value: WireValue? = null
        var argumentList: List<WireValue>? = null
        // A cleared bit marks an optional property read from JSON; bits left set use Message's defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                // Required keys set no mask bit: an explicit null throws here, and a missing key
                // is caught after endObject.
                1 -> type = messageTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "type", "type", reader
                )

                2 -> path = stringListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "path", "path", reader
                )

                3 -> {
                    value = wireValueAdapter.fromJson(reader)
                    // Bit positions follow the order of the constructor parameters, so value uses
                    // 0x8 and argumentList uses 0x10, while 0x2 and 0x4 for type and path stay
                    // set.
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    argumentList = wireValueListAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // All optional properties present
        if (mask0 == -26) {
            // -26 is -1 with bits 0x1, 0x8 and 0x10 cleared.
            return Message(
                id = id,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                path = path ?: throw Util.missingProperty("path", "path", reader),
                value = value,
                argumentList = argumentList
            )
        }
        // For example, JSON holding only type and path leaves mask0 at -1, so id, value and
        // argumentList take their null defaults; reading id and value gives -10.
        val localConstructor: Constructor<Message> = this.constructorRef
            ?: Message::class.java.getDeclaredConstructor(
                String::class.java,
                MessageType::class.java,
                List::class.java,
                WireValue::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // type and path are checked before newInstance runs, so a missing required key throws
        // missingProperty on this path as well; the final null fills the marker parameter.
        return localConstructor.newInstance(
            id,
            type ?: throw Util.missingProperty("type", "type", reader),
            path ?: throw Util.missingProperty("path", "path", reader),
            value,
            argumentList,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Message?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        messageTypeAdapter.toJson(writer, value.type)
        writer.name("path")
        stringListAdapter.toJson(writer, value.path)
        writer.name("value")
        wireValueAdapter.toJson(writer, value.value)
        writer.name("argumentList")
        wireValueListAdapter.toJson(writer, value.argumentList)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Message)"
    }
}
