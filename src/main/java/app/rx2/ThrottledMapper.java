/*
 * Flat-maps each item of an error Flowable through RetryOrMastheadFunction, passing this instance
 * so it shares the retry limit, delay and attempt counter.
 */
package app.rx2;

import app.api.RetryOrMastheadFunction;

import io.reactivex.functions.Function;

public final class ThrottledMapper implements Function {
    public final int max_reties;

    public final int delay;

    public int attempts;

    public ThrottledMapper(int maxRetries, int delayMillis) {
        max_reties = maxRetries;
        delay = delayMillis;
        attempts = 0;
    }

    @Override
    public final Object apply(Object errors) {
        return ((io.reactivex.Flowable) errors).flatMap(new RetryOrMastheadFunction(this, 1));
    }
}
