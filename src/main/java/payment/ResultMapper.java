package payment;

import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

/**
 * Has the same shape as DataMapper: the Function1 result must be a io.reactivex.SingleSource, or the cast throws.
 */
public final class ResultMapper implements io.reactivex.functions.Function {
    public final Function1 mapper;

    public ResultMapper(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object o) {
        return (io.reactivex.SingleSource) Function1Bridge.invokeChecked(mapper, "$tmp0", o, "p0", o);
    }
}
