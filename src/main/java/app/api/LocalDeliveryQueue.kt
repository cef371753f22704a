package app.api

import delivery.DeliveryQueueServer

/**
 * Never reports ready or running; it only builds local URLs.
 */
class LocalDeliveryQueue : DeliveryQueueServer {
    override fun isReady(): Boolean = false
    override fun isRunning(): Boolean = false
    override fun transform(path: String): String {
        return "http://localhost:%d/%s/DeliveryQueue.ashx".format(port, path)
    }

    companion object {
        /** The local server's port; a test or the start command sets it before requests go out. */
        @JvmField
        var port = 8080
    }
}
