/*
 * An RxJava Action that does nothing, shared through INSTANCE for callers that need an action.
 */
package app.comments.handlers;

import io.reactivex.functions.Action;

public final class NoOpRunnable implements Action {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
