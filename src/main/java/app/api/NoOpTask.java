/*
 * Shared Action whose run does nothing and has no side effects.
 */
package app.api;

public final class NoOpTask implements io.reactivex.functions.Action {

    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override
    public final void run() {
        // no-op
    }
}
