/*
 * Rx function chosen by kind. Kind 0 maps a value to a MastheadInfo through the Kotlin function
 * held as target. Other kinds act as a retry handler: each incoming error becomes either a delayed
 * timer or a re-emitted error, and attempts are counted on the ThrottledMapper target.
 */
package app.api;

import app.rx2.ThrottledMapper;

import com.evsanor.pressreader.android.core.catalog.MastheadInfo;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

public final class RetryOrMastheadFunction implements io.reactivex.functions.Function {

    public final int kind;
    public final Object target;

    public RetryOrMastheadFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException if the function returns anything other than a
                // MastheadInfo.
                return (MastheadInfo) ((Function1) this.target).invoke(value);
            default:
                ThrottledMapper mapper = (ThrottledMapper) this.target;
                Throwable error = (Throwable) value;
                io.reactivex.Flowable<Long> result;
                // retry after the delay until the limit is reached, then pass the error on
                if (++mapper.currentAppErrors < mapper.fetchApiAppErrorRetryMaxCount) {
                    long delay = mapper.delay;
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    int bufferSize = io.reactivex.Flowable.bufferSize();
                    io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
                    Objects.requireNonNull(unit, "unit is null");
                    Objects.requireNonNull(scheduler, "scheduler is null");
                    // The timer emits once after delay milliseconds on the computation scheduler;
                    // a negative delay is clamped to 0.
                    result = new io.reactivex.internal.operators.flowable.FlowableTimer(Math.max(0L, delay), unit, scheduler);
                } else {
                    int bufferSize = io.reactivex.Flowable.bufferSize();
                    Objects.requireNonNull(error, "throwable is null");
                    java.util.concurrent.Callable errorSupplier = io.reactivex.internal.functions.Functions.justCallable(error);
                    // The error Flowable emits this same throwable to its subscriber, which ends
                    // the retrying.
                    result = new io.reactivex.internal.operators.flowable.FlowableError<>(errorSupplier);
                }
                return result;
        }
    }

}
