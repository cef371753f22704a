package app.api

import delivery.DeliveryQueueServer

/**
 * Never reports ready or running; it only builds local URLs.
 */
class LocalDeliveryQueue : DeliveryQueueServer {
    override fun isReady(): Boolean = false
    override fun isRunning(): Boolean = false
    override fun transform(path: String): String {
        return "http://localhost:8080/%s/DeliveryQueue.ashx".format(path)
    }
}
