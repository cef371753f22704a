/*
 * RxJava error consumer that logs each throwable through the shared logger.
 */
package app.auth4;

import logging.Logger;
import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer<Throwable> {

    public static final ErrorLogger instance = new ErrorLogger();

    @Override
    public void accept(Throwable th) {
        Logger.Tree logger = Logger.instance;
        // The tag is set on the shared logger before each call, so every entry is filed under
        // DeepLink.
        logger.setTag("DeepLink");
        logger.logException(th);
    }
}
