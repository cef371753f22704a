package payment;

import kotlin.jvm.functions.Function1;

import bridge.Function1Bridge;

/**
 * Adapts a Kotlin Function1 to io.reactivex.functions.Function and casts its result to io.reactivex.SingleSource.
 */
public final class DataMapper implements io.reactivex.functions.Function {
    public final Function1 mapper;

    public DataMapper(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object o) {
        return (io.reactivex.SingleSource) Function1Bridge.invokeChecked(mapper, "$tmp0", o, "p0", o);
    }
}
