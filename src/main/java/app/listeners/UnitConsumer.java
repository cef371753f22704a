/*
 * RxJava consumer where kind 0 takes a Unit and does nothing, and any other kind logs the received
 * Throwable via Logger.logError. Each branch casts, so the kind must match the stream's value
 * type.
 */
package app.listeners;

import io.reactivex.functions.Consumer;
import logging.Logger;
import kotlin.Unit;

public final class UnitConsumer implements Consumer {

    public static final UnitConsumer IGNORE_UNIT = new UnitConsumer(0);
    public static final UnitConsumer LOG_ERROR = new UnitConsumer(1);
    public final int kind;

    public UnitConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object t) {
        switch (kind) {
            case 0:
                Unit unit = (Unit) t;
                break;
            default:
                Logger.logError((Throwable) t);
        }
    }
}
