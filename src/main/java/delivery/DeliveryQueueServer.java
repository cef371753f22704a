package delivery;

import app.text.TextProcessor;

/**
 * Turns a server path into the delivery queue URL. A resolver with another server to fall back
 * to switches to it in trySwitchServer and returns true.
 */
public interface DeliveryQueueServer extends TextProcessor {

    default boolean trySwitchServer() {
        return false;
    }
}
