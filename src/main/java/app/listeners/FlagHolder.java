/*
 * Holds one process-wide AtomicBoolean, initially false, for thread-safe reads and writes.
 */
package app.listeners;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagHolder {
    public static final AtomicBoolean flag = new AtomicBoolean(false);
}
