package app.api;

import app.rx2.ThrottledMapper;

import com.evsanor.pressreader.android.core.catalog.MastheadInfo;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

/**
 * Kind 0 maps to a MastheadInfo; any other kind decides whether a failed fetch is retried.
 */
public final class RetryOrMastheadFunction implements zt.i_2 {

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
                return (MastheadInfo) ((Function1) this.target).invoke(value);
            default:
                ThrottledMapper mapper = (ThrottledMapper) this.target;
                Throwable error = (Throwable) value;
                wt.i_2<Long> result;
                // retry after the delay until the limit is reached, then pass the error on
                if (++mapper.currentAppErrors < mapper.fetchApiAppErrorRetryMaxCount) {
                    long delay = mapper.delay;
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    int bufferSize = wt.i_2.b;
                    wt.t scheduler = su.a_2.b;
                    Objects.requireNonNull(unit, "unit is null");
                    Objects.requireNonNull(scheduler, "scheduler is null");
                    // Negative delays are clamped to 0, so the timer fires immediately.
                    result = new fu.h0_2(Math.max(0L, delay), scheduler);
                } else {
                    int bufferSize = wt.i_2.b;
                    Objects.requireNonNull(error, "throwable is null");
                    bu.a_2.l_2 errorSupplier = new bu.a_2.l_2<>(error);
                    // Emits the original error so the retry chain stops with it.
                    result = new fu.j_2<>(errorSupplier);
                }
                return result;
        }
    }

}
