package app.listeners;

import zt.a_2;

/**
 * No-op action used where a callback is required.
 */
public final class EmptyRunnable implements a_2 {

    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public void run() {
        // Nothing to do.
    }
}
