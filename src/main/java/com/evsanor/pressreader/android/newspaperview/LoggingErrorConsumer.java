/*
 * Stateless consumer whose single shared instance logs any throwable it receives. It also holds
 * two small static helpers, one for string building and one for hash mixing.
 */
package com.evsanor.pressreader.android.newspaperview;

import androidx.fragment.app.Fragment;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class LoggingErrorConsumer implements Consumer {
    public static final LoggingErrorConsumer INSTANCE = new LoggingErrorConsumer();

    public static String concat(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static int hashStep(int value, int offset, int multiplier) {
        // One step of a field-by-field hash; for example, value 5, offset 0 and multiplier 31 give
        // 155.
        return (Integer.hashCode(value) + offset) * multiplier;
    }

    @Override
    public void accept(Object t) {
        Logger.log((Throwable) t);
    }
}
