package relay

/**
 * What a relay message asks of its target: call it with the message's arguments, or set its value.
 * The number is the message's type on the wire.
 */
enum class MessageType(val value: Int) {
    APPLY(0), SET(1)
}
