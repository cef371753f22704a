/*
 * Shared error consumers in two instances: LOGGER sends the throwable to the logger, and RESETTER
 * clears the global AppConfig.fetching flag without logging.
 */
package com.evsanor.pressreader.android.newspaperview;

import app.model.AppConfig;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class ErrorLogConsumer implements Consumer {
    public static final ErrorLogConsumer LOGGER = new ErrorLogConsumer(0);
    public static final ErrorLogConsumer RESETTER = new ErrorLogConsumer(1);
    public final int kind;

    public ErrorLogConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Logger.log((Throwable) obj);
                return;
            default:
                Throwable th = (Throwable) obj;
                // On error the flag is cleared, so a failed fetch does not leave it set.
                AppConfig.fetching = false;
                return;
        }
    }
}
