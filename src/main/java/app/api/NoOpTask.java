package app.api;

/**
 * A shared action that does nothing, for use where an action callback is required.
 */
public final class NoOpTask implements zt.a_2 {

    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override
    public final void run() {
        // no-op
    }
}
