/*
 * RxJava consumer that logs each received Throwable via Logger.logError. The switch on kind has
 * only a default branch, so DEFAULT and SECONDARY behave the same.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class ErrorLogConsumer implements Consumer {

    public static final ErrorLogConsumer DEFAULT = new ErrorLogConsumer(0);
    public static final ErrorLogConsumer SECONDARY = new ErrorLogConsumer(1);
    public final int kind;

    public ErrorLogConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object t) {
        switch (kind) {
            default:
                Logger.logError((Throwable) t);
        }
    }
}
