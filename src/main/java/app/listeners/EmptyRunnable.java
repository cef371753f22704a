/*
 * Shared RxJava Action that does nothing, for callers that require an action.
 */
package app.listeners;

import io.reactivex.functions.Action;

public final class EmptyRunnable implements Action {

    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    @Override
    public void run() {
        // Nothing to do.
    }
}
