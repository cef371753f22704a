package app.auth4;

import app.logging.Logger;
import app.functions.Consumer2;

/**
 * Logs deep-link errors under the "DeepLink" tag.
 */
public final class ErrorLogger implements Consumer2<Throwable> {

    public static final ErrorLogger instance = new ErrorLogger();

    @Override
    public void accept(Throwable th) {
        Logger.Delegate logger = Logger.instance;
        // Sets the tag on the shared logger instance, so later log calls may also carry it.
        logger.setTag("DeepLink");
        logger.logException(th);
    }
}
