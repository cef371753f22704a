/*
 * Consumer that logs the received Throwable through Timber; PRINT_ERROR and SHOW_ERROR are shared
 * instances with kinds 0 and 1.
 */
package app.api;

public final class ErrorLogger implements io.reactivex.functions.Consumer {

    public static final ErrorLogger PRINT_ERROR = new ErrorLogger(0);
    public static final ErrorLogger SHOW_ERROR = new ErrorLogger(1);

    public final int kind;

    public ErrorLogger(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        // Each kind casts the input to Throwable, so any other value throws ClassCastException.
        switch (kind) {
            case 0:
                timber.log.Timber.e((Throwable) obj);
                break;
            default:
                timber.log.Timber.e((Throwable) obj);
        }
    }
}
