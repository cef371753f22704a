/*
 * Rx error consumer, shared as one stateless instance, that casts its argument to Throwable,
 * reports it to the app-wide error listener and then logs it.
 */
package app.library2;

import app.di2.AppComponent2;
import logging.Logger;
import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {

    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    @Override
    public final void accept(Object o) {
        final Throwable throwable = (Throwable) o;
        AppComponent2.getInstance().errorListener.onError(throwable);
        Logger.logException(throwable);
    }
}
