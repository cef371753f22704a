package app.relay

/**
 * How a relayed value travels: as plain JSON, or as a handler the other side calls back by id. The
 * number is the value's type on the wire.
 */
enum class ValueKind(val value: Int) {
    RAW(0), HANDLER(1)
}
