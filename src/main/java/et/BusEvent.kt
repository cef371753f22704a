package et

/**
 * One notification on the EventBus: the id it was sent under and the value sent with it (null
 * when the sender had none).
 */
class BusEvent<T>(val eventId: String, val value: T?)
